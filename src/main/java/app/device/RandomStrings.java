/*
 * Builds random strings of decimal digits of a requested length whose first digit is never zero.
 */
package app.device;

import java.util.Random;

public class RandomStrings {
	/** 
     * 获得在最小值(含)和最大值(不含)范围内的随机数 
     * @param rand 随机变量 
     * @param begin 最小数 
     * @param end 最大数 
     */  
    private static int randomInRange(Random rand, int begin, int end){  
  		// An empty or reversed range gives 0; (rand, 1, 10) gives nextInt(9) + 1, a value from 1
  		// to 9.
  		if(end > begin){
  			if(rand == null){ rand = new Random(); }
  			return rand.nextInt(end - begin) + begin;
  		}else {
  			return 0;
  		}
    }  
    
    /**
     * 
     * 随机一定长度的数字串，首位不为0
     * @param n
     */
    public static String getRandomByLength(int n) {  
        
    	if (n <= 0) {  
            return "";  
        } 
    	StringBuilder sb = new StringBuilder();  
        // Seeded from the clock, so calls within the same millisecond return the same string.
        Random rand = new Random(System.currentTimeMillis()); 
        int base = 10;
        int startNumber = 1;
        
        sb.append(randomInRange(rand, startNumber, base));
        for(int i = 0; i < n-1; i++){
        	sb.append(rand.nextInt(10));
        }
        return sb.toString();  
    }
}
