package valdator.roi.common.utils;

import valdator.commons.string.StringUtils;

public class FileCodingUtils {
	
	StringUtils stringUtils  = null;
	
	public FileCodingUtils () {
		stringUtils  = new StringUtils();
	}

	public String encodeName(String name) {
		if(name != null) {
		    byte[] bArr = null;						
		    // This round trip uses the platform default charset, so the result depends on the JVM
		    // setting.
		    name = new String(name.getBytes());	
				    				
		    try { bArr = name.getBytes("ISO-8859-1");	} catch (Exception exc) {}
				    				
		    String s = new String(bArr);
		    if(s.indexOf("?") != -1) {
		    	s = stringUtils.strReplace(new String(bArr), "?", "_");
		    }			
			return s;		    
		}
		return null;
	}
}
