/*
 * Static helpers draw random numbers in given ranges from one shared Random. Bad bounds give 0 or
 * a capped value instead of an exception, except where nextInt gets a bound of zero or less.
 */
package com.evrabex.share;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class RandomBuilder
{

    public static final Random builder = new Random();

    /**
     * Result is 0 to size minus 1. A size of zero or less makes nextInt throw
     * IllegalArgumentException.
     */
    public static int getIndex(int _arraySize)
    {
        return builder.nextInt(_arraySize);
    }

    public static int getInt(int _numericUpper)
    {
        return (int) (builder.nextInt(_numericUpper) + 1);
    }

    /**
     * Any upper above 32767 returns exactly 32767 rather than a random value. Otherwise the result
     * is 1 to upper.
     */
    public static short getShort(int _numericUpper)
    {
        if (_numericUpper > 32767)
        {
            return 32767;
        }
        return (short) (builder.nextInt(_numericUpper) + 1);
    }

    public static int getInt(int _numericLower, int _numericUpper)
    {
        if (_numericUpper < _numericLower)
        {
            return 0;
        }
        if (_numericUpper == _numericLower)
        {
            return _numericLower;
        }
        // nextInt gives 0..span, so the result is lower..upper
        // inclusive. Upper below lower returns 0.
        int result = (int) (builder.nextInt(_numericUpper - _numericLower + 1) + _numericLower);
        return result;
    }

    public static short getShort(int _numericLower, int _numericUpper)
    {
        if (_numericUpper > 32767)
        {
            return 32767;
        }
        if (_numericUpper < _numericLower)
        {
            return 0;
        }
        if (_numericUpper == _numericLower)
        {
            return (short) _numericLower;
        }
        // nextInt(1) is always 0, so the result runs from lower to upper minus 1. For example, 5
        // and 8 give 5, 6 or 7.
        short result = (short) (builder.nextInt(_numericUpper - _numericLower) + _numericLower + builder.nextInt(1));
        return result;
    }

    public static byte getByte(int _numericLower, int _numericUpper)
    {
        // Equal bounds, reversed bounds or an upper above 127 all return 0. Otherwise the range is
        // lower to upper minus 1.
        if (_numericUpper > _numericLower && _numericUpper <= 127)
        {
            return (byte) (builder.nextInt(_numericUpper - _numericLower) + _numericLower + builder.nextInt(1));
        }
        return 0;
    }

    public static float getFloat()
    {
        return builder.nextFloat();
    }

    /**
     * 百分比按数值计算
     * @return
     */
    public static int getPercentNumeric()
    {
        return builder.nextInt(100) + 1;
    }
    
    
    /**
     * 按照权重 返回随机的元素
     * @param _weightedMap Integer-子元素id  Integer-子权重
     * @return 返回 子节点的id Integer
     * */
    public static int weightedRandom( Map<Integer, Integer> _weightedMap) {
    	Random random = new Random();
        // Keys are running weight totals. Weights {7:2, 9:3} map key 2 to 7 and key 5 to 9. A draw
        // of 1–2 picks 7 and a draw of 3–5 picks 9. If every weight is below 1, total stays 0 and
        // nextInt throws.
        TreeMap<Integer, Integer> randomMap = new TreeMap<Integer, Integer>();
        int total = 0;
        for (Map.Entry<Integer, Integer> entry : _weightedMap.entrySet()) {
			int id = entry.getKey();
			int weight = entry.getValue();
			if (weight < 1) {
				continue;
			}
			total += weight;
	        randomMap.put(total, id);
        }
        int rand = random.nextInt(total) + 1;
        return randomMap.ceilingEntry(rand).getValue();
    }

}
