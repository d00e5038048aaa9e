package com.hcl.devops.test.common.splash;

import java.util.Comparator;

import org.eclipse.swt.graphics.Image;

public class Product implements Comparable {

	/**
	 * These defaults (empty strings, null icon, zero years) are always replaced, since the
	 * constructor sets every field through its setter.
	 */
	String productName = new String();
	String productNameVers = new String();
	String productVersNumber = new String();
	Image productIcon = null;
	int startCopyrightYear = 0;
	int endCopyrightYear = 0;

	public Product(String name, String namevers, String prodVersNumber, Image icon, int startYear, int endYear) {
        this.setEndCopyrightYear(endYear);
		this.setProductIcon(icon);
		this.setProductNameVers(namevers);
		this.setProductName(name);
		this.setStartCopyrightYear(startYear);
		this.setProductVersNumber(prodVersNumber);

	}
	
	public String getProductVersNumber() {
		return this.productVersNumber;
	}
	
	public void setProductVersNumber(String productVersNumber) {
		this.productVersNumber = productVersNumber;
	}
	
	public String getProductName() {
		return this.productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductNameVers() {
		return this.productNameVers;
	}
	public void setProductNameVers(String productNameVers) {
		this.productNameVers = productNameVers;
	}
	public Image getProductIcon() {
		return this.productIcon;
	}
	public void setProductIcon(Image productIcon) {
		this.productIcon = productIcon;
	}
	public int getStartCopyrightYear() {
		return this.startCopyrightYear;
	}
	public void setStartCopyrightYear(int startCopyrightYear) {
		this.startCopyrightYear = startCopyrightYear;
	}
	public int getEndCopyrightYear() {
		return this.endCopyrightYear;
	}
	public void setEndCopyrightYear(int endCopyrightYear) {
		this.endCopyrightYear = endCopyrightYear;
	}
	//natural order - sort by year
	public int compareTo(Object anotherProduct) throws ClassCastException {
		// Any argument that is not a Product is rejected up front with a ClassCastException.
		// Otherwise the sign of the difference gives the order: an end year of 2000 against 2007
		// yields -7, so the 2000 product sorts first.
		if ( !(anotherProduct instanceof Product) ) 
			throw new ClassCastException("A Product object expected.");
		int endCopyrightYear = ((Product)anotherProduct).getEndCopyrightYear();
		return (this.getEndCopyrightYear() - endCopyrightYear);
	} 
	
	/**
	 * Upper-cases both names before comparing, so case does not affect the order. Both arguments
	 * must be Products with non-null names.
	 */
	public static Comparator ProductNameComparator = new Comparator() {
 
	public int compare(Object product, Object anotherProduct) {

		String productName1 = ((Product)product).getProductName().toUpperCase();

		String productName2 = ((Product)anotherProduct).getProductName().toUpperCase();
		return productName1.compareTo(productName2);
	}};

	/**
	 * Ascending by start year via subtraction: 1999 against 2001 gives -2. Equal years return 0,
	 * and a stable sort such as Arrays.sort on objects keeps such items in their prior order.
	 */
	public static Comparator StartCopyrightYearComparator = new Comparator() {
	 
	public int compare(Object product, Object anotherProduct) {

		int startCopyrightYear1 = ((Product)product).getStartCopyrightYear();

		int startCopyrightYear2 = ((Product)anotherProduct).getStartCopyrightYear();
		return (startCopyrightYear1 - startCopyrightYear2);
		
	}};
	
	
}
