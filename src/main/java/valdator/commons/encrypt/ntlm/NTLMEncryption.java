/*
 * Computes NTLM-style password hashes and challenge responses from a plain password or a
 * hex-encoded hash. The version-one path hashes the password's little-endian UTF-16 bytes into a
 * 21-byte buffer and passes it, with a challenge, to DesEncryption. The version-two path keys an
 * HMACT64 with that hash over user and domain, then keys a second HMACT64 with the result over the
 * server challenge and blob. getCompletePasswordHash splits a received hex response, recomputes
 * its 16-byte proof and joins it back to the original blob. The class keeps no fields, so calls
 * share no state.
 */
package valdator.commons.encrypt.ntlm;

import valdator.commons.string.StringUtils;
import valdator.commons.utils.ChallengeGenerator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @class NTLMEncryption
 * @todo This class provides some functions to encrypt the password like it happens with NTLM auth for
 *       Windows Logins.
 */

 public class NTLMEncryption {
 
   /**
    * Encodes the first len chars as two bytes each, low byte first, so 'A' (0x41) becomes 0x41,
    * 0x00; an empty string gives an empty array, and len above the string length throws.
    */
   private byte[] getUni(String s, int len) {
     if (s.length() > 0) {
       byte x[] = new byte[len * 2];
 
       int i = 0, j = 0;
       int c = 0;
       while (i < len) {
 
         char ch = s.charAt(i);
         x[j++] = (byte) ch;
         c = ch;
         // Shifting by eight and masking keeps only the high byte of the char.
         c = c >> 8;
         c &= 0xff;
         x[j++] = (byte) c;
         i++;
       }
 
       return x;
     } else {
       return new byte[0];
     }
   }
 
   public byte[] getNTLMHash(String passWord) {
     // The new instance is discarded; mdfour is called statically below.
     new MD4();
     int len = passWord.length();
     byte[] uni = getUni(passWord, len);
     // make MD4
     byte[] md4x = MD4.mdfour(uni);
     // Only 16 digest bytes are copied, so the last five of the 21 bytes always stay zero.
     byte p21[] = new byte[21];
     System.arraycopy(md4x, 0, p21, 0, 16);
     return p21;
   }
 
   byte[] encryptFromPW(String s, byte[] challenge) throws Exception {
     byte[] p21 = getNTLMHash(s);
     DesEncryption de = new DesEncryption();
     return de.getDesEncodedPassword(challenge, p21);
 
   }
   
   public byte[] encryptFromHash(String s, byte[] challenge) throws Exception {
     StringUtils su1 = new StringUtils();
     // The hex string must decode to the key bytes getDesEncodedPassword expects; the sample in
     // main has 42 hex digits, giving 21 bytes.
     byte[] p21 = su1.hexToByte(s);
     DesEncryption de = new DesEncryption();
     return de.getDesEncodedPassword(challenge, p21);
	 
	   }
 
   public byte[] getNTLMV2HashOld(String userName, String pwd, String domain, byte[] blob, byte[] serverChallenge) throws Exception {
 
     // Both user and domain are uppercased here, unlike getNTLMV2Hash, which uppercases only the
     // user.
     userName = userName.toUpperCase();
     domain = domain.toUpperCase();
 
     byte[] v1Hash = getNTLMHash(pwd); // NTLM version one hash password
 
     // Create the client response 
     byte[] uniUser = getUni(userName, userName.length()); // unicode
     byte[] uniDest = getUni(domain, domain.length()); // unicode
 
     int dataLen = uniUser.length+uniDest.length;
     byte[] data = new byte[ dataLen ];
     System.arraycopy(uniUser, 0, data, 0, uniUser.length);
     System.arraycopy(uniDest, 0, data, uniUser.length, uniDest.length);
     byte[] v2Hash = getHMAC_MD5(v1Hash,16, data, dataLen);
 
     System.err.println("len: "+blob.length);
 
     int data1Len = blob.length+ serverChallenge.length; 
     byte[] data1 = new byte[  data1Len ];
     // Exactly eight challenge bytes are copied, so a shorter serverChallenge throws and bytes
     // past the eighth are dropped.
     System.arraycopy(serverChallenge, 0, data1, 0, 8);
     System.arraycopy(blob, 0, data1, 8, blob.length);
     byte[] hmac = getHMAC_MD5(v2Hash, 16, data1, data1Len);
 
     int resultLen = hmac.length+ blob.length;
     byte[] result = new byte[  resultLen ];
     System.arraycopy(hmac, 0, result, 0, 16);
     System.arraycopy(blob, 0, result, 16, blob.length);
 
     return hmac;
   }
 
   public byte[] getNTLMV2HashFromPassword(String userName, String pwd, String domain, byte[] blob, byte[] serverChallenge) throws Exception {
     byte[] v1Hash = getNTLMHash(pwd); // NTLM version one hash password
 
     return getNTLMV2Hash(userName, v1Hash, domain, blob, serverChallenge);
   }
 
   /**
    * Decodes the hex hash and delegates to the byte-array overload.
    */
   public byte[] getNTLMV2Hash(String userName, String ntlmHash, String domain, byte[] blob, byte[] serverChallenge) throws Exception {
     StringUtils su = new StringUtils();
     byte[] v1Hash = su.hexToByte(ntlmHash); // NTLM version one hash password
 
     return getNTLMV2Hash(userName, v1Hash, domain, blob, serverChallenge);
 
   }
   
   public byte[] getNTLMV2Hash(String userName, byte[] ntlmHash, String domain, byte[] blob, byte[] serverChallenge) throws Exception {
     byte[] v1Hash = ntlmHash; // NTLM version one hash password
 
     // The first HMAC is keyed with the version-one hash, and its digest keys the second HMAC.
     HMACT64 hmac = new HMACT64( v1Hash );
 
     // UnicodeLittleUnmarked is UTF-16 little-endian with no byte-order mark, matching the layout
     // getUni builds.
     hmac.update( userName.toUpperCase().getBytes("UnicodeLittleUnmarked") );
     // The domain is used in its given case; callers such as getCompletePasswordHash decide
     // whether to uppercase it.
     hmac.update( domain.getBytes("UnicodeLittleUnmarked") ); 
     hmac = new HMACT64( hmac.digest() );
     hmac.update( serverChallenge );
     hmac.update( blob );
   
     // The response is cut to 16 bytes, the first 0x10 bytes of the digest.
     byte[] response = new byte[ 0x10 ];
     hmac.digest(response, 0, 0x10);
     return response;
 
   }
   
   private byte[] getHMAC_MD5(byte[] keydata, int keySize, byte[] data, int dataSize) throws Exception {
     byte[] key = new byte[keySize];
     // keydata must hold at least keySize bytes, or arraycopy throws.
     System.arraycopy(keydata, 0, key, 0, keySize);
 
     Mac mac = Mac.getInstance("HmacMD5");
     SecretKeySpec keyspec = new SecretKeySpec(key, "HmacMD5");
     mac.init(keyspec);
 
     return mac.doFinal(data);
   }
 
   /**
    * inHash is hex for a 16-byte proof followed by the blob; the return value has the same layout,
    * so a caller can compare it with inHash to check ntlmHash.
    */
   public String getCompletePasswordHash(String inHash, String user, String ntlmHash, String domain, byte[] serverChallenge, boolean domainUpperCase) throws Exception {
 
     StringUtils su = new StringUtils();
     byte[] hmac = new byte[16];
     byte[] inHashBytes = su.hexToByte(inHash);
     
     // An input shorter than 16 bytes gives a negative length here and throws.
     byte[] blob = new byte[inHashBytes.length-16];
     System.arraycopy(inHashBytes, 0, hmac, 0, 16);
     System.arraycopy(inHashBytes, 16, blob, 0, blob.length);
 
     byte[] ntlmHashBytes = su.hexToByte(ntlmHash); // NTLM version one hash password
 
     // Upper-casing is optional because getNTLMV2Hash passes the domain through unchanged.
     if (domainUpperCase){
     	domain = domain.toUpperCase();
     }
 
     byte[] result = getNTLMV2Hash(user, ntlmHashBytes, domain, blob, serverChallenge);
 
     String hmacResult = su.toHexString(result);
     String blobString = su.toHexString(blob);
 
     // Hex of the recomputed proof comes first, then the blob exactly as received.
     return hmacResult + blobString;
   }
 
   public String getAsHex(String s, byte[] challenge) throws Exception {
     byte[] b = encryptFromPW(s, challenge);
     StringUtils u = new StringUtils();
     return u.toHexString(b);
   }
 
   /**
    * Runs sample inputs through each path and prints results to standard error, beside expected
    * values where given.
    */
   public static void main(String[] args) {
 
     try {
 
       StringUtils su = new StringUtils();
       NTLMEncryption ntlme = new NTLMEncryption();
       // A random eight-byte challenge means this output differs on every run.
       byte[] result = ntlme.encryptFromPW("roi", ChallengeGenerator.getChallenge(8));
       String hexPW1 = su.toHexString(result);
       System.err.println("Result0: " + hexPW1);
 
       byte[] blob = su.hexToByte("30946A7650294732");
       byte[] serverChallenge = su.hexToByte("98E54B22EB0E5B24");
 
       result = ntlme.getNTLMV2HashFromPassword("roi", "roi", "test-PC", blob, serverChallenge);
       String hexPW2 = su.toHexString(result);
       System.err.println("Result1: " + hexPW2);
 
       blob = su.hexToByte("0101000000000000f48176e6b83fc7011312a4a51beec27a00000000020014004e0047004600530044004f004d00410049004e000000000000000000");
       result = ntlme.getNTLMV2HashFromPassword("roi", "roi", "test-PC", blob, serverChallenge);
       String hexPW3 = su.toHexString(result);
       System.err.println("Result2: " + hexPW3);
 
       System.err.println("Should: 36A28011DF322C21B24C91F733512121");
 
       byte[] resultNew = ntlme.encryptFromHash("674e48b68c5cd0efd8f7e5faa87b3d1e0000000000", ChallengeGenerator.getChallenge(8));
       String hexPW4 = su.toHexString(resultNew);
       System.err.println("Result NTLM: " + hexPW4);
 
       String ansiPw;
       String ansiBlob;
       String unicodePW;
       blob = su.hexToByte("0930109455f86ef4");
       String chall = "14253fcda93422a8";
       ansiPw = "abeee2b07eaf7efd2cdf519e054b4477530552acf9b890c5";
       ansiBlob = "530552acf9b890c5";
       unicodePW =
               "48cd21da47d9a11f1e89aa2614e21cd60101000000000000503c72efb146c701530552acf9b890c500000000020014004e0047004600530044004f004d00410049004e000000000000000000";
       String domain = "10.0.0.63";
       blob = su.hexToByte(ansiBlob);
       serverChallenge = su.hexToByte(chall);
 
       result = ntlme.getNTLMV2HashFromPassword("roi", "roi", "10.0.0.63", blob, serverChallenge);
       String hexPW5 = su.toHexString(result);
       System.err.println("Result ANSI: " + hexPW5);
       String ntlmHashPW = su.toHexString(ntlme.getNTLMHash("roi"));
 
       // Each call prints the recomputed string above the input it came from, so matching lines
       // show the given password hash reproduces that response.
       String resultHash = ntlme.getCompletePasswordHash(ansiPw, "roi", ntlmHashPW, "10.0.0.63", serverChallenge, false);
       System.err.println("Result HASH: " + resultHash);
       System.err.println("           : " + ansiPw);
 
       resultHash = ntlme.getCompletePasswordHash(unicodePW, "roi", ntlmHashPW, "10.0.0.63", serverChallenge, false);
       System.err.println("Result HASH: " + resultHash);
       System.err.println("           : " + unicodePW);
 
     } catch (Exception e) {
       e.printStackTrace(System.err);
     }
 
   }
 }
