package com.hcl.devops.test.common.splash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CopyrightPageElement {
	String fullProductName;
	String copyrightText;
	
	public CopyrightPageElement(String fullProductName, String copyrightText)
	{
		this.fullProductName = fullProductName;
		this.copyrightText = copyrightText;
	}
	
	public static ArrayList buildSortedProductNameList(ArrayList copyrightElementList)
	{
		   ArrayList sortedProductList = new ArrayList(); 
		   for (int i = 0; i < copyrightElementList.size(); i++){
		   	
				CopyrightPageElement currCopyrightPageElement = (CopyrightPageElement)copyrightElementList.get(i);
				String currElement = currCopyrightPageElement.fullProductName;
				sortedProductList.add(currElement);
			}
		   Collections.sort(sortedProductList);
		   return sortedProductList;
		
	}
	
	public static Comparator ProductNameComparator = new Comparator() {
		 
			public int compare(Object product, Object anotherProduct) {
		
				// Upper-casing both names makes "Beta" and "beta" compare equal. A null name
				// throws NullPointerException.
				String productName1 = ((CopyrightPageElement)product).fullProductName.toUpperCase();
		
				String productName2 = ((CopyrightPageElement)anotherProduct).fullProductName.toUpperCase();
				return productName1.compareTo(productName2);
				}};	
	}
