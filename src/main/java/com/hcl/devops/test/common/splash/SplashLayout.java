/*
 * Splits splash items into columns. It adds up each item's whole-line count until the column's
 * capacity is exceeded: four lines on the small splash, eight otherwise. It records how many items
 * fit in the left column and how many lines stay free there. An empty list leaves one column and
 * both counts at zero.
 */
package com.hcl.devops.test.common.splash;

import java.util.ArrayList;

public class SplashLayout {

	boolean moreThanOneColumn = false;
	int leftColumnCount, leftOpenLines = 0;

	public SplashLayout(ArrayList splashItems, boolean useSmallSplash)
	{
		int thisLineCount = 0;
        	
		for (int i = 0; i < splashItems.size(); i++){
    		SplashItem currSplashItem = (SplashItem)splashItems.get(i);
    		
    		thisLineCount += (int)currSplashItem.lineCount;
    		
    		if (useSmallSplash)
    		{
				if (thisLineCount > 4)
				{
					// The overflowing item is not counted in leftColumnCount. The loop stops here,
					// so later items are never examined.
					moreThanOneColumn = true;
					break;
				}
				else
				{
					// For example, on the small splash items of 1 and 2 lines give leftColumnCount
					// 2 and leftOpenLines 1. A full column leaves leftOpenLines 0.
					leftColumnCount = i + 1;
			    	if (thisLineCount <= 4)
					   leftOpenLines = 4 - thisLineCount;
				}
    		}
    		else 
    		{
    			if (thisLineCount > 8)
				{
					moreThanOneColumn = true;
					break;
				}
				else
				{
					leftColumnCount = i + 1;
			    	if (thisLineCount <= 8)
					   leftOpenLines = 8 - thisLineCount;
				}
    			
    		}
	
        }
	}
	
	
}
