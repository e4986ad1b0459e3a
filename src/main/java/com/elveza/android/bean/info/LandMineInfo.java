/*
 * A record for one news item: record id, related stock text, title, source, author, publish time,
 * URL and a clicked flag. Only the seven-argument constructor derives the numeric sortTime from
 * the publish-time string, and compareDate orders items by that number.
 */
package com.elveza.android.bean.info;

public class LandMineInfo {
    private String recordId = "";
    private String myStockString = "";
    private String title = "";
    // 来源
    private String source = "";
    private String author = "";
    /**
     * Set only by the seven-argument constructor. The no-arg constructor leaves it 0, and
     * setPubTime does not recompute it, so such items compare as older than any parsed time.
     */
    private long sortTime;
    private String pubTime = "";
    /**
     * Unlike the other strings, this has no initializer, so it is null until setRecordtime is
     * called.
     */
    private String recordtime;

    private String url = "";
    private boolean isClicked = false;
    /**
     * Public, and left out of toString.
     */
    public String stockName = "";

    public LandMineInfo() {
        super();

    }

    public LandMineInfo(String recordId, String myStockString, String title, String source, String author, String pubTime, String url) {
        super();
        this.recordId = recordId;
        this.myStockString = myStockString;
        this.title = title;
        this.source = source;
        this.author = author;
        this.pubTime = pubTime;
        this.url = url;
        // Parsed once here, so a pubTime that is not made of digits and separators throws
        // NumberFormatException out of the constructor.
        this.sortTime = formateTime(pubTime);
    }

    /**
     * Strips spaces, dashes and colons and parses the digits that remain. A "yyyy-MM-dd HH:mm:ss"
     * value becomes the 14-digit number yyyyMMddHHmmss, which sorts in time order. Any other
     * character, such as '/', makes parseLong throw.
     */
    private Long formateTime(String reportTime) {
        return Long.parseLong(reportTime.replace(" ", "").replace("-", "").replace(":", ""));
    }

    @Override
    public String toString() {
        // Omits sortTime, recordtime and stockName.
        return "LandMineInfo [recordId=" + recordId + ", myStockString=" + myStockString + ", title=" + title + ", source=" + source + ", author=" + author
                + ", pubTime=" + pubTime + ", url=" + url + ", isClicked=" + isClicked + "]";
    }

    public long getSortTime() {
        return sortTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getMyStockString() {
        return myStockString;
    }

    public void setMyStockString(String myStockString) {
        this.myStockString = myStockString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    /**
     * Strictly greater, so two items with equal sortTime both return false. True means this item's
     * time number is larger, that is, later.
     */
    public boolean compareDate(LandMineInfo o) {

        return this.getSortTime() > o.getSortTime();
    }

    public String getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(String recordtime) {
        this.recordtime = recordtime;
    }

}
