package com.hcl.devops.test.common.splash;

import java.util.ArrayList;

public class SplashItem {

	String splashLabel;
	double lineCount;
	
	public SplashItem(String thisSplashLabel)
	{
		//This is not an exact science, since it's impossible to take into consideration all character widths
		
		this.splashLabel = thisSplashLabel;
		
		//estimate the number of lines, assuming 36 characters fit on one line
		
		this.lineCount = Math.ceil((double)thisSplashLabel.length()/36);
	}
	
	public static ArrayList buildSplashItemList(Product[] products)
	{
		ArrayList splashItems = new ArrayList();
		for (int i = 0; i < products.length; i++){
			splashItems.add(new SplashItem(products[i].getProductNameVers())); 
		}
		
		return splashItems;
	}
	
	/**
	 * True when all labels together need at most 8 estimated lines; an empty list gives true.
	 */
	public static boolean useSmallSplash(ArrayList splashItems)
	{
		boolean useSmall = true;
		
		int thisLineCount = 0;
		for (int i = 0; i < splashItems.size(); i++){
			SplashItem currSplashItem = (SplashItem)splashItems.get(i);
			thisLineCount += (int)currSplashItem.lineCount;
			// The total keeps growing after it passes 8, so the result cannot flip back to true.
			if (thisLineCount > 8)
			   useSmall = false;
		}
		return useSmall;
	}
	public static int getLabelLineCount(String productLabel)
	{
	  return (int)Math.ceil((double)productLabel.length()/36);	
	}
}
