/*
 * Decodes the 5504 block into a Package5504 holding a segment count and the overall time span, and
 * returns null when the response has no 5504 data.
 */
package com.elveza.android.network.resp.outer;

import com.elveza.android.network.bean.Package5504;
import com.elveza.android.network.http.CommonResponse;
import com.elveza.android.network.http.StructResponse;
import com.elveza.android.util.log.LoggerFile;

public class RespPackage5504
{
	private static LoggerFile.Log4jWrapper log4j = LoggerFile.getLog4j("RespPackage5504");
	
	public final static Package5504 getCommonPackage(CommonResponse inResp)
	{
		Package5504 result;
		byte[] pkgBuf = inResp.getData(5504);
		if (pkgBuf != null) 
		{
			result = new Package5504();
			
			StructResponse in = new StructResponse(pkgBuf);
			int count = in.readByte();
			result.setCount(count);
			for (int i = 0; i < count; i ++) 
			{
				in.readByte();
				int beginTime = in.readUnsignedShort();
				in.readByte();
				int nEndTime = in.readUnsignedShort();
				
				// Only the first segment's begin and the last segment's end are kept. With
				// segments 930–1130 and 1300–1500 the span is 930 to 1500; with a count of 0, only
				// the count is set.
				if (i == 0) 
				{
					result.setStartTime(beginTime);
				}
				if (i == count - 1) 
				{
					result.setEndTime(nEndTime);
				}
			}
		}
		else 
		{
			result = null;
		}
		return result;
	}
}
