package com.hcl.devops.test.common.splash;

import java.util.Arrays;

public class ProductSet {

	/**
	 * Fixed at four entries.
	 */
	Product[] products = new Product[4];
	
	/**
	 * All the work happens here, so creating each ProductSet prints the full three listings again.
	 */
	public ProductSet() {
		//natural order
		products[0] = new Product ("Rational Product Z", "Rational Product Z 7.X", "" ,
				null, 1900, 1991);
		products[1] = new Product ("Rational Product B", "Rational Product B 7.X", ""  ,
				null, 1999, 2000);
		products[2] = new Product ("Rational Product S", "Rational Product S 7.X", ""  ,
				null, 2001, 2006);
		products[3] = new Product ("Rational Product A", "Rational Product A 7.X", ""  ,
				null, 2004, 2007);
		System.out.println("Natural Order");
		for (int i=0; i<products.length; i++)
		{
			Product product = products[i];
			String productName = product.getProductName();
			int year = product.getEndCopyrightYear(); 
			System.out.println(productName + ". Copyright:" + year);
		}
		//if only sorted by name
		Arrays.sort(products, Product.ProductNameComparator);
		// After the name sort the array reads A, B, S, Z by final letter. Its end years then print
		// as 2007, 2000, 2006, 1991.
		System.out.println();
		System.out.println("Sorted by name");
		for (int i=0; i<products.length; i++)
		{
			Product product = products[i];
			String productName = product.getProductName();
			int year = product.getEndCopyrightYear(); 
			System.out.println(productName + ". Copyright:" + year);
		}
		//natural order sort will sort by end copyright year
		Arrays.sort(products);
		// Arrays.sort(products) has just reordered by end year. Since 1991, 2000, 2006 and 2007
		// are all distinct, the earlier name order has no effect on this listing.
		System.out.println();
		System.out.println("Sorted by Copyright");
		for (int i=0; i<products.length; i++)
		{
			Product product = products[i];
			String productName = product.getProductName();
			int year = product.getEndCopyrightYear(); 
			System.out.println(productName + ". Copyright:" + year);
		}
		
	}
}
