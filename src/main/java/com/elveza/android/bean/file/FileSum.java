/*
 * Holds three MD5 strings and a refresh interval kept in milliseconds. The interval is set from a
 * string of seconds, and it is raised to at least one minute whenever it is read.
 */
package com.elveza.android.bean.file;

public class FileSum {

    /**
     * 60 * 1000 = 60000 ms, one minute; this is the floor that getRefreshInterval enforces.
     */
    private static final long DEFAULT_REFRESH_INTERVAL = 60 * 1000;

    private String md5ServerListIni;
    private String md5MarketsDefineXml;
    private String md5MarketInfoV2Xml;
    private long refreshInterval;

    public FileSum() {
        super();
    }

    public FileSum(String md5ServerListIni, String md5MarketsDefineXml, String md5MarketInfoV2Xml, long refreshInterval) {
        this.md5ServerListIni = md5ServerListIni;
        this.md5MarketsDefineXml = md5MarketsDefineXml;
        this.md5MarketInfoV2Xml = md5MarketInfoV2Xml;
        this.refreshInterval = refreshInterval;
    }

    public String getMd5ServerListIni() {
        return md5ServerListIni;
    }

    public void setMd5ServerListIni(String md5ServerListIni) {
        this.md5ServerListIni = md5ServerListIni;
    }

    public String getMd5MarketsDefineXml() {
        return md5MarketsDefineXml;
    }

    public void setMd5MarketsDefineXml(String md5MarketsDefineXml) {
        this.md5MarketsDefineXml = md5MarketsDefineXml;
    }

    public String getMd5MarketInfoV2Xml() {
        return md5MarketInfoV2Xml;
    }

    public void setMd5MarketInfoV2Xml(String md5MarketInfoV2Xml) {
        this.md5MarketInfoV2Xml = md5MarketInfoV2Xml;
    }

    public long getRefreshInterval() {
        // Any value under 60000 is overwritten in the field itself, so toString shows the clamped
        // value afterwards. This includes the 0 left by the no-arg constructor and any earlier bad
        // input, so 30000 becomes 60000.
        if (refreshInterval < DEFAULT_REFRESH_INTERVAL) {
            refreshInterval = DEFAULT_REFRESH_INTERVAL;
        }
        return refreshInterval;
    }

    /**
     * set refresh interval with seconds
     */
    public void setRefreshInterval(String refreshInterval) {
        try {
            // The seconds are scaled to milliseconds, so "120" stores 120000. If the text is null
            // or not a number, the exception is swallowed and the previous interval stays.
            this.refreshInterval = Long.parseLong(refreshInterval) * 1000;
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "FileSum [md5ServerListIni=" + md5ServerListIni + ", md5MarketsDefineXml=" + md5MarketsDefineXml + ", md5MarketInfoV2Xml="
                + md5MarketInfoV2Xml + ", refreshInterval=" + refreshInterval + "]";
    }

}
