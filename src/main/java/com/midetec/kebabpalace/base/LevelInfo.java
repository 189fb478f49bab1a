/*
 * Maps experience points to levels on a geometric curve, and maps levels to rank names.
 */
package com.midetec.kebabpalace.base;

import java.util.Arrays;
import java.util.List;

public class LevelInfo 
{
	static List<String> kebabRanks = Arrays.asList("Noob", "Unknown", "Pro");
		
	public static int getXPTotal(int level)
	{
		// Cumulative XP needed to leave a level: level 1 gives 50 and level 2 gives 110.
		return (int)(50*(Math.pow(1.2f, (float)level)-1)/0.2f);
	}
	
	public static int getLevel(int xp)
	{
		int testlevel = 1;
		// Returns the first level whose total exceeds xp, so 0 xp gives 1 and 50 xp gives 2.
		while(getXPTotal(testlevel)<=xp)
		{
			testlevel++;
		}
		return testlevel;
	}
    
	public static String getRankName(int level)
	{
		int count = kebabRanks.size();
		if (level > count)
			level = count;
	  	// Levels above the list size share the last rank, and level must be at least 1.
	  	return kebabRanks.get(level-1);
	}    
}
