/*
 * Computes MD5 digests of strings, byte arrays, streams and files, and turns digests into
 * hexadecimal text or parses hex back into bytes. Each digest method gets its own MessageDigest
 * per call, so the only shared state is the constant digit table. Output case depends on the
 * method: bytesToHex, byteArrayToHex and paramMD5 give uppercase, while getString and md5(String)
 * give lowercase. On failure, the digest methods return null or an empty string, depending on the
 * method.
 */
package app.device;

import com.torbedor.utils.LOG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Masking with 0xFF turns the signed byte into 0..255 before it is split into nibbles, so
     * (byte)-1 becomes 255 and gives "FF".
     */
    private static final String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int val = bytes[i] & 0xFF;
            sb.append(HEX_DIGITS[(val & 0xF0) >>> 4]);
            sb.append(HEX_DIGITS[val & 0x0F]);
        }
        return sb.toString();
    }

    public static String byteArrayToHex(byte[] byteArray) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        char[] resultCharArray = new char[byteArray.length * 2];

        int index = 0;
        for (byte b : byteArray) {
            // b >>> 4 shifts the sign-extended int, and & 0xf keeps only the high nibble: for
            // (byte)0xAB, 0xFFFFFFAB >>> 4 & 0xf is A, and the next line adds B.
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }

        return new String(resultCharArray);
    }

    /**
     * Reads the stream to its end through a DigestInputStream, which feeds every chunk into the
     * digest, then returns uppercase hex, or null if anything throws. The passed stream is closed
     * in every case, so the caller gives up ownership of it.
     */
    public static String fileMD5(InputStream in) {
        String result = null;
        DigestInputStream digestInputStream = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digestInputStream = new DigestInputStream(in, md5);
            byte[] buf = new byte[262144];

            while (true) {
                // The loop stops at end of stream (-1) or on a zero-byte read. The bytes are
                // thrown away because only the digest is kept.
                if (digestInputStream.read(buf) <= 0) {
                    break;
                }
            }
            result = byteArrayToHex(digestInputStream.getMessageDigest().digest());
        } catch (Exception e) {
        } finally {
            try {
                digestInputStream.close();
            } catch (Exception e) {
            }
            try {
                in.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Parses two hex characters per byte, so the input length must be even; an odd length makes
     * the last substring call throw. byteValue keeps the low eight bits, so "FF" becomes -1 and
     * "0a" becomes 10.
     */
    public static byte[] getByte(String MD5) {
        StringBuffer sb = new StringBuffer(MD5);

        byte[] array = new byte[sb.length() / 2];

        for (int i = 0; i < sb.length(); i += 2) {
            BigInteger bigint = new BigInteger(sb.substring(i, i + 2), 16);

            array[i / 2] = bigint.byteValue();
        }
        return array;
    }

    /**
     * 计算MD5值
     */
    public static String getMD5(String val) {
        if (StringUtils.isEmptyNull(val)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // that charset.
        md5.update(val.getBytes());
        return getString(md5.digest());
    }

    public static byte[] getMD5Bytes(String val) {
        if (val == null) {
            return null;
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        md5.update(val.getBytes());
        return md5.digest();
    }

    /**
     * byte数组转化String
     */
    public static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // %02x prints each byte as two lowercase digits and treats negative bytes as unsigned:
            // (byte)-1 gives "ff" and 5 gives "05".
            sb.append(String.format("%02x", b[i]));
        }
        return sb.toString();
    }

    /**
     * Streams the file into the digest in 1024-byte chunks and returns the raw digest. It returns
     * null after logging when the algorithm lookup, the file open or a read fails. Algorithm names
     * are case-insensitive, so "md5" finds the usual provider.
     */
    public static byte[] md5(File filePath) {

        MessageDigest ms = null;
        FileInputStream in = null;
        try {
            ms = MessageDigest.getInstance("md5");
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > -1) {
                ms.update(buffer, 0, len);
            }
            return ms.digest();

        } catch (NoSuchAlgorithmException e) {
            LOG.E("log", e.getMessage());
        } catch (FileNotFoundException e) {
            LOG.E("log", e.getMessage());
        } catch (IOException e) {
            LOG.E("log", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LOG.E("log", e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * MD5摘要，返回大写十六进制字符串
     */
    public static final String paramMD5(String inputStr) {

        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

        try {
            // A null input throws here and is logged, so the method returns null.
            byte[] inputBytes = inputStr.getBytes();
            // 使用MD5创建MessageDigest对象
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(inputBytes);
            byte[] digest = digester.digest();

            int digestLength = digest.length;
            char hexChars[] = new char[digestLength * 2];
            int charIndex = 0;
            for (int i = 0; i < digestLength; i++) {
                byte digestByte = digest[i];
                hexChars[charIndex++] = hexDigits[digestByte >>> 4 & 0xf];
                hexChars[charIndex++] = hexDigits[digestByte & 0xf];
            }
            return new String(hexChars);
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            return null;
        }
    }

    /**
     * 计算MD5值
     */
    public static String getMD5(byte[] val) {
        // Null input gives null, but a missing MD5 provider gives an empty string.
        if (val == null) {
            return null;
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        md5.update(val);
        return getString(md5.digest());
    }

    public static final String md5(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            // bytesToHex gives uppercase, so lowering the case makes this output match the format
            // of getString.
            return bytesToHex(md.digest()).toLowerCase();
        } catch (Exception e) {
            LOG.E("log", e.getMessage());
            return "";
        }
    }
}
