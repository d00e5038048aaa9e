package com.hcl.devops.test.common.splash;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.splash.BasicSplashHandler;
import org.osgi.framework.Bundle;

public class ExtensibleSplashHandler extends BasicSplashHandler  {
	
	static final String PLUGIN_ID = "com.hcl.devops.test.common.splash"; //$NON-NLS-1$
	/**
	 * Extension point whose configuration elements with an icon attribute each become one Product
	 * on the splash.
	 */
	static final String EXT_PT = "com.hcl.devops.test.common.splash.splashExtension"; //$NON-NLS-1$
	static final String SPLASH_FONT = "Arial"; //$NON-NLS-1$
	
	/**
	 * Not read in this class; the layout limit actually checked is MAX_EXTENSIONS_LG at the early
	 * return in init(Shell, IProduct).
	 */
	static final int MAX_EXTENSIONS_SM = 3;
	/**
	 * More products than this stops init(Shell, IProduct) right after the panels are created, so
	 * no labels are drawn.
	 */
	static final int MAX_EXTENSIONS_LG = 18;
	
	
	// Declare internal variables
	static boolean isRTL = false;
	/**
	 * The lowercased os.name system property; any value containing "mac" switches the panel Y
	 * offsets to be measured from the bottom of the background image.
	 */
	String osName = System.getProperty("os.name").toLowerCase(); //$NON-NLS-1$
	boolean isMacOS = osName.contains("mac"); //$NON-NLS-1$
	/**
	 * Collects every Image created in this class, including splash backgrounds, product icons and
	 * third-party icons, so dispose can free them in one pass.
	 */
	private ArrayList images = new ArrayList();

	// Declare fonts, colors, and images
	Font primaryProductFont = null;
	Font primaryProductVersionFont = null;
	Font productListTitleFont = null;
	Font productFont = null;	
	Font copyrightFont = null;
	Font copyrightLinkFont = null;
	/**
	 * Maps each extension's fullproductname attribute to the list of bundle URLs of its
	 * third-party icons, in tpicon1 to tpicon3 order; a later element with the same name replaces
	 * the earlier list.
	 */
	Hashtable tpIconHash = new Hashtable();
	IWorkspace userWorkspace = ResourcesPlugin.getWorkspace();
	String workspaceLocation = userWorkspace.getRoot().getLocation().toOSString();
	File htmlFile;
	/**
	 * Created only on the layout path used when the product count is not one, which is the same
	 * condition under which the link that writes through it exists.
	 */
	HTMLGenerator htmlGenerator;
	/**
	 * Overwritten for each extension, so after the extension loop it holds the bundle of the last
	 * extension processed.
	 */
	Bundle contributorBundle;

	Color mainProductColor = null;
	Color productVersionColor = null;
	Color productTitleListColor = null;
	Color productNamesColor = null;
	Color legalTextColor = null;
	Color copyrightLinkColor = null;
	
	// Declare Product arrays
	static Product[] products; // array of all products in product list
	
	/**
	 * Built from the filtered and name-sorted products; it decides small versus large splash both
	 * here and again in init(Shell).
	 */
	ArrayList splashItems;
	
	// Entries of the copyright and trademark page
	ArrayList copyrightPageElements = new ArrayList();

	
	// Progress bar and message area bounds as "x,y,width,height" strings
	String progressRectString = null;
	String messageRectString = null;
	/**
	 * Hexadecimal RRGGBB text from the product's startupForegroundColor property; null or
	 * malformed text makes init(Shell) fall back to a default color.
	 */
	String foregroundColorString = null;

	
	/**
	 * Does the heavy work of the splash: reads the extensions, chooses the background, creates
	 * fonts, colors and labels, and sets panel bounds; the progress and message strings it sets
	 * are only kept when exactly one product plugin is found.
	 */
	private void init(Shell splash, IProduct product) {

		// panel coordinates
		int primaryProdPanelX = 0;
		int primaryProdPanelY = 0;
		int productListTitlePanelX = 0;
		int productListTitlePanelY = 0;
		int copyrightPanelX = 0;
		int copyrightPanelY = 0;
		int iconPanelX = 0; // left column
		int iconPanelY = 0; // left column
		int thirdpartyPanelX = 0; // right column
		int thirdpartyPanelY = 0; // right column
		int linkPanelX = 0;
		int linkPanelY = 0;
		
		String thirdParty = new String();
		// With no running product the name is empty, so the main product label later finds no
		// matching product and shows only a space.
		String productName = product == null ? "" : product.getName();
		
		// Makes child composites and labels inherit the shell background, so text is drawn over
		// the splash image instead of on gray panels.
		splash.setBackgroundMode(SWT.INHERIT_DEFAULT);
		
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint extensionPoint = registry.getExtensionPoint(EXT_PT);
		IExtension[] extensions = extensionPoint.getExtensions();
		products = new Product[extensions.length];
		
			// products has one slot per extension. An extension with no icon element leaves its
			// slot null, and those slots are dropped after the loop.
			for (int i = 0; i < extensions.length; i++) { // ExtensionPoint
				IExtension extension = extensions[i];
				IConfigurationElement[] elements = extension.getConfigurationElements();
				
				try {
					// The namespace is the contributing bundle's symbolic name; a failure here is
					// printed and contributorBundle keeps its previous value.
					String pluginName = extension.getNamespace();	// get plugin name
					contributorBundle = Platform.getBundle(pluginName);
				} catch(Exception e) {
					e.printStackTrace();
				}

				for (int j = 0; j < elements.length; j++) { 	// Configuration Element for each extension
					IConfigurationElement configurationElement = elements[j];
					String iconName = configurationElement.getAttribute("icon"); //$NON-NLS-1$
				
					if (iconName != null) {  // got the name of one of the product icons
						// Resolves the icon path inside the bundle that contributed this element,
						// which can differ from contributorBundle after a failed lookup.
						ImageDescriptor imageDesc = getIcon(configurationElement, "icon"); //$NON-NLS-1$
						Image image = null;
						if (imageDesc != null)  {
							image = imageDesc.createImage();
							images.add(image);
						} else {
							Activator.logError("Common Splash extension Icon path not correct", new Throwable("java.lang.NullPointerException"));
						}
						String tooltipName = configurationElement.getAttribute("tooltip"); //$NON-NLS-1$
						String fullProductName = configurationElement.getAttribute("fullproductname"); //$NON-NLS-1$
						String productVersionNumber = getProductVersionNumber(fullProductName);
						String startCopyright = configurationElement.getAttribute("startcopyright"); //$NON-NLS-1$
						String endCopyright = configurationElement.getAttribute("endcopyright"); //$NON-NLS-1$
						String copyrightText = configurationElement.getAttribute("copyrighttext"); //$NON-NLS-1$
						// The startcopyright and endcopyright attributes must be decimal integers;
						// a missing or non-numeric value throws NumberFormatException, which
						// nothing here catches, so init stops partway.
						Product productPlugin = new Product(tooltipName, fullProductName, productVersionNumber, image, Integer.parseInt(startCopyright), Integer.parseInt(endCopyright));
						
						products[i] = productPlugin;
						// Get locales for RTL execution
						isRTL = isRTL();			

						// URL list of the third party icons, up to three
						ArrayList tpURLList = new ArrayList();

						// TP Icon 1
						if (configurationElement.getAttribute("tpicon1") != null) { //$NON-NLS-1$
							// Each third-party icon image is created only to be disposed later;
							// the splash itself only keeps its URL for the HTML page.
							ImageDescriptor tpImageDesc = getIcon(configurationElement, "tpicon1"); //$NON-NLS-1$
							if (tpImageDesc != null)  {
								images.add(tpImageDesc.createImage());
								thirdParty = configurationElement.getAttribute("tpicon1"); //$NON-NLS-1$
								// The URL comes from contributorBundle with a leading slash, and
								// it is what addCopyrightRow and copyTPIconImagesToWorkspace later
								// read the file name from.
								URL imageURL = contributorBundle.getEntry("/" + thirdParty); //$NON-NLS-1$
								tpURLList.add(imageURL);
							} else {
								Activator.logError("Common Splash extension tpicon1 path not correct", new Throwable("java.lang.NullPointerException"));
							}
						}
						// TP Icon 2
						if (configurationElement.getAttribute("tpicon2") != null) { //$NON-NLS-1$
							ImageDescriptor tpImageDesc = getIcon(configurationElement, "tpicon2"); //$NON-NLS-1$
							if (tpImageDesc != null)  {
								images.add(tpImageDesc.createImage());
								thirdParty = configurationElement.getAttribute("tpicon2"); //$NON-NLS-1$
								URL imageURL = contributorBundle.getEntry("/" + thirdParty); //$NON-NLS-1$
								tpURLList.add(imageURL);
							} else {
								Activator.logError("Common Splash extension tpicon2 path not correct", new Throwable("java.lang.NullPointerException"));
							}
						}
						// TP Icon 3
						if (configurationElement.getAttribute("tpicon3") != null) { //$NON-NLS-1$
							ImageDescriptor tpImageDesc = getIcon(configurationElement, "tpicon3"); //$NON-NLS-1$
							if (tpImageDesc != null)  {
								images.add(tpImageDesc.createImage());
								thirdParty = configurationElement.getAttribute("tpicon3"); //$NON-NLS-1$
								URL imageURL = contributorBundle.getEntry("/" + thirdParty); //$NON-NLS-1$
								tpURLList.add(imageURL);
							} else {
								Activator.logError("Common Splash extension tpicon3 path not correct", new Throwable("java.lang.NullPointerException"));
							}
						}
						// Stored even when empty, so addCopyrightRow and
						// copyTPIconImagesToWorkspace find a list for every product that reached
						// this point.
						tpIconHash.put(fullProductName, tpURLList);
						
						// Set copyright text to generic language if not set by the extension
						if (copyrightText == null) {
							// The generic message gets the raw attribute text for both years, for
							// example "2008" and "2015".
							copyrightText = NLS.bind(Messages.COPYRIGHT_GENERIC, startCopyright, endCopyright);
						}
						// One entry per icon element; the link listener sorts these by product
						// name before writing the HTML rows.
						CopyrightPageElement currCopyrightElement = new CopyrightPageElement(fullProductName, copyrightText);
						copyrightPageElements.add(currCopyrightElement);				
					}
				}
		}
		products = Arrays.stream(products).filter(p -> p != null).toArray(Product[]::new);
		// Sort products by name
		Arrays.sort(products, Product.ProductNameComparator);				
		
		// After the null filter and name sort, so splash items follow the same order as the
		// product labels.
		splashItems = SplashItem.buildSplashItemList(products);

		// determine if small splash should be drawn according to splash items layout
		boolean useSmallSplash = SplashItem.useSmallSplash(splashItems);
		
		// get the layout metrics for drawing the splash screen
		SplashLayout splashLayout = new SplashLayout(splashItems, useSmallSplash);
		
		// Create all panels
		Composite iconPanel = new Composite(splash, SWT.NONE);
		// iconPanel holds the left column of product rows and iconPanel2 the right column; all
		// seven panels exist even if the early return below is taken.
		Composite iconPanel2 = new Composite(splash, SWT.NONE);
		Composite primaryProductPanel = new Composite(splash, SWT.NONE);
		Composite productListTitlePanel = new Composite(splash, SWT.NONE);
		Composite copyrightPanel = new Composite(splash, SWT.NONE);
		Composite thirdpartyPanel = new Composite(splash, SWT.NONE);
		Composite linkPanel = new Composite(splash, SWT.NONE);
		// Each product row takes two grid cells, icon then text, except where the RTL branches
		// create the text first.
		int numColumns = 2;
			
		// With more than 18 products the panels stay empty and unpositioned, and init(Shell) still
		// goes on to set the progress and message areas.
		if (products.length > MAX_EXTENSIONS_LG) {
			return;
		}
 
		/*******************************************************************************
		 * Set up panel layout and then draw components
		 *******************************************************************************/

		
		// Set up the layout for one product plugin installed
		if (products.length == 1) {
			// The $nl$ segment lets FileLocator pick a locale-specific copy of the branded splash
			// from the contributing bundle before the default one.
			Path nlPath = new Path("$nl$/product_splash.bmp");  // get the nl specific branded product splash screen 
			
			// Relies on contributorBundle still being the bundle of the single extension read in
			// the loop.
			URL url = FileLocator.find(contributorBundle, nlPath, null);
			ImageDescriptor descriptor = ImageDescriptor.createFromURL(url);
			Image product_splash = descriptor.createImage();
			images.add(product_splash);
			Rectangle rec = product_splash.getBounds();	
			
			// panel coordinates
			 primaryProdPanelX = 50;
			 primaryProdPanelY = 125;
			 iconPanelX = 50;
			 iconPanelY = 175;
			 copyrightPanelX = 50;
			 copyrightPanelY = 250;
			 thirdpartyPanelX = 50 + 350;
			 thirdpartyPanelY = 225;
			 linkPanelX = 30;
			 linkPanelY = 414;

			 // The shell takes the branded image's size, and the progress bar and message area are
			 // placed relative to it.
			 splash.setSize(rec.width, rec.height);
			 
			//Set up progress bar and progress text area
			 int messageHeightAdjuster = 46;
			 // For a 500 by 330 image this gives progressHeight 316 and progressWidth 496, so
			 // progressRectString is "2,316,496,12" and messageRectString is "12,270,444,15".
			 int progressHeight = rec.height - 14;
			 int progressWidth = rec.width - 4;
			 // RTC is slightly different than other products
			 if (productName.equals("Rational Team Concert")) { //$NON-NLS-1$
				 // For this one product name the message area sits 10 pixels higher, 260 instead
				 // of 270 in the 330-pixel example.
				 messageHeightAdjuster = 56;
			 }
			 int messageHeight = progressHeight - messageHeightAdjuster;
			 progressRectString = "2," + progressHeight + "," + progressWidth + ",12"; //$NON-NLS-1$
			 messageRectString = "12," + messageHeight + ",444,15"; //$NON-NLS-1$
			 
			 // The branded path sets no grid layouts and no htmlGenerator, and no link is created
			 // for it later.
			 splash.setBackgroundImage(product_splash);
		} else {
			if (useSmallSplash) {
				numColumns = 2;
				// The small and large backgrounds come from this plugin's own bundle, not from a
				// contributor.
				String iconPath = "splash.bmp"; //$NON-NLS-1$
				URL url = FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath), null);
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(url);
				Image small_splash = descriptor.createImage();
				images.add(small_splash);
				Rectangle rec = small_splash.getBounds();				

				if (isMacOS) {
					// On Mac each Y is taken from the image bottom, so a 400-pixel-high image puts
					// the primary product panel at 220 and the icon panel at 146; elsewhere the
					// same numbers are used as offsets from the top.
					primaryProdPanelY = (rec.height - 180);
					productListTitlePanelY = (rec.height - 232);
					iconPanelY = (rec.height - 254);	
					copyrightPanelY = (rec.height - 359);
					thirdpartyPanelY = (rec.height - 280);
					linkPanelY = (rec.height - 374);
				} else { // non-Mac values
					primaryProdPanelY = 180;
					productListTitlePanelY = 232;
					iconPanelY = 254;	
					copyrightPanelY = 359;
					thirdpartyPanelY = 280;
					linkPanelY = 374;
				}
				if (isRTL) {
					// RTL moves the primary product, list title, icon and link panels to the
					// right; the third-party X of 400 is the same in both directions.
					primaryProdPanelX = 100;
					productListTitlePanelX = 440;
					iconPanelX = 225;
					copyrightPanelX = 225;
					thirdpartyPanelX = 400;
					linkPanelX = 430;
				} else {
					primaryProdPanelX = 50;
					productListTitlePanelX = 50;
					iconPanelX = 50;
					copyrightPanelX = 50;
					thirdpartyPanelX = 400;
					linkPanelX = 50;
				}
				splash.setSize(rec.width, rec.height);
			    splash.setBackgroundImage(small_splash);
	
			} else {  // Use large splash
				numColumns = 2;
				// Same placement numbers as the small splash except the RTL list title and link X
				// values; only the background image and thus the shell height differ.
				String iconPath = "splash_big.bmp"; //$NON-NLS-1$
				URL url = FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(iconPath), null);
				ImageDescriptor descriptor = ImageDescriptor.createFromURL(url);
				Image big_splash = descriptor.createImage();
				images.add(big_splash);
				Rectangle rec = big_splash.getBounds();				
				
				if (isMacOS) {
					primaryProdPanelY = (rec.height - 180);
					productListTitlePanelY = (rec.height - 232);
					iconPanelY = (rec.height - 254);	
					copyrightPanelY = (rec.height - 359);
					thirdpartyPanelY = (rec.height - 280);
					linkPanelY = (rec.height - 374);
				} else { // non-Mac values
					primaryProdPanelY = 180;
					productListTitlePanelY = 232;
					iconPanelY = 254;	
					copyrightPanelY = 359;
					thirdpartyPanelY = 280;
					linkPanelY = 374;
				}
				if (isRTL) {
					primaryProdPanelX = 100;
					productListTitlePanelX = 225;
					iconPanelX = 225;
					copyrightPanelX = 225;
					thirdpartyPanelX = 400;
					linkPanelX = 225;
				} else {
					primaryProdPanelX = 50;
					productListTitlePanelX = 50;
					iconPanelX = 50;
					copyrightPanelX = 50;
					thirdpartyPanelX = 400;
					linkPanelX = 50;
				}
				splash.setSize(rec.width, rec.height);
			    splash.setBackgroundImage(big_splash);
			}
	    	
			// Set the grid layout for any product plugins installed
			GridLayout maingridLayout = new GridLayout();
			// One GridLayout instance is shared by both icon panels, so both get the same
			// two-column grid.
			maingridLayout.numColumns = numColumns;
			
			iconPanel.setLayout(maingridLayout);
			iconPanel2.setLayout(maingridLayout);
			
			GridLayout productgridLayout = new GridLayout();
			productgridLayout.numColumns = 1;
			primaryProductPanel.setLayout(productgridLayout);
			
			GridLayout productlisttitleLayout = new GridLayout();
			productlisttitleLayout.numColumns = 1;
			productListTitlePanel.setLayout(productlisttitleLayout);		
		
			GridLayout copyrightLayout = new GridLayout();
			copyrightLayout.numColumns = 1;
			copyrightPanel.setLayout(copyrightLayout);
			
			GridLayout thirdpartyLayout = new GridLayout();
			// Three columns to match the three possible third-party icons; no child is created in
			// this panel in this class.
			thirdpartyLayout.numColumns = 3;
			thirdpartyPanel.setLayout(thirdpartyLayout);		
			
			// Initialize file used to hold HTML code for copyrights and trademarks display
			htmlFile = new File(workspaceLocation + File.separator + ".metadata" + File.separator + "ProductCopyrights.html"); //$NON-NLS-1$ //$NON-NLS-2$
			htmlGenerator = new HTMLGenerator(htmlFile);
					
		} // end of  panel layouts for more than one product plugin installed	
			
			// Set grid layout for Link panel regardless of number of product plugins installed
			GridLayout linkPanelLayout = new GridLayout();
			linkPanelLayout.numColumns = 1;			
			linkPanel.setLayout(linkPanelLayout);
			
			// Color and font of the link to the copyright and trademark page
			copyrightLinkColor = new Color(splash.getDisplay(), 255, 255, 255);
			FontData copyrightLinkData = new FontData(SPLASH_FONT, 7, SWT.NORMAL);
			copyrightLinkFont = new Font(null, copyrightLinkData);

			// Product labels and copyright line are only drawn when more
			// than one product plugin is installed.
			if (products.length > 1) {										

				// Five fonts are created here and disposed individually in dispose, each guarded
				// by a null check.
				FontData primaryProductFontData = new FontData(SPLASH_FONT, 12, SWT.BOLD);
				primaryProductFont = new Font(null, primaryProductFontData);
				FontData primaryProductVersionFontData = new FontData(SPLASH_FONT, 11, SWT.BOLD);
				primaryProductVersionFont = new Font(null, primaryProductVersionFontData);
				FontData productListTitleFontData = new FontData(SPLASH_FONT, 10, SWT.NORMAL);
				productListTitleFont = new Font(null, productListTitleFontData);
				FontData productFontData = new FontData(SPLASH_FONT, 10, SWT.NORMAL);
				productFont = new Font(null, productFontData);
				FontData copyrightFontData = new FontData(SPLASH_FONT, 8, SWT.NORMAL);
				copyrightFont = new Font(null, copyrightFontData);

				mainProductColor = new Color(splash.getDisplay(), 255, 255, 255);
				productVersionColor = new Color(splash.getDisplay(), 255, 255, 255);
				productTitleListColor = new Color(splash.getDisplay(), 255, 255, 255);
				productNamesColor = new Color(splash.getDisplay(), 255, 255, 255);
				legalTextColor = new Color(splash.getDisplay(), 255, 255, 255);	

				Label mainProductLabel = new Label(primaryProductPanel, SWT.WRAP);								
				mainProductLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
						true, false));
				
				mainProductLabel.setFont(primaryProductFont);
				// Both parts come from the product whose getProductName equals the running
				// product's name: all but the last word of its name plus version, then the last
				// word.
				String fullProductName = getFullProductName(productName, products);
				String productVersion = getProductVersion(productName, products);
				if (isRTL) {
					mainProductLabel.setAlignment(SWT.RIGHT);
				}
				mainProductLabel.setText(fullProductName + " " + productVersion); //$NON-NLS-1$
				mainProductLabel.setForeground(mainProductColor);
				((GridData)mainProductLabel.getLayoutData()).widthHint = 480;
				
				// This label is given a font and color but no text.
				Label mainProductVersionLabel = new Label(primaryProductPanel, SWT.NONE);				
				mainProductVersionLabel.setFont(primaryProductVersionFont);	
				mainProductVersionLabel.setAlignment(SWT.BOTTOM);	
				mainProductVersionLabel.setForeground(productVersionColor);	
				
				Label productListTitleLabel = new Label(productListTitlePanel, SWT.NONE);
				productListTitleLabel.setFont(productListTitleFont);
				productListTitleLabel.setText(Messages.INTEGRATED_PRODUCTS);
				productListTitleLabel.setForeground(productTitleListColor);		
				if (isRTL) {
					productListTitleLabel.setAlignment(SWT.RIGHT);
				}			
				// A product whose label fits in the remaining open lines of the left column stays
				// left and uses up those lines, for example 3 open lines and a 2-line label leave
				// 1; otherwise products at index leftColumnCount and beyond go to iconPanel2.
				boolean drawOpenLeft = false;
				for (int i=0; i<products.length; i++) {		
					// evaluate splash items to see if the left column is open
					drawOpenLeft = SplashItem.getLabelLineCount(products[i].getProductNameVers()) <= splashLayout.leftOpenLines;
					if (useSmallSplash) {
						
						// In the small splash the right column always puts the icon before the
						// text, including in RTL.
						if (i >= splashLayout.leftColumnCount && !drawOpenLeft) {	
							// right column
							Image image = products[i].productIcon;
							Label label = new Label(iconPanel2, SWT.NONE);
							label.setImage(image);
							// make a label							
							Label label2 = new Label(iconPanel2, SWT.WRAP);								
							label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
									true, false));							
							label2.setFont(productFont);
							label2.setText(products[i].getProductNameVers());
							label2.setForeground(productNamesColor);
							((GridData)label2.getLayoutData()).widthHint = 220;
						} else {
							Image image = products[i].productIcon;
							// In RTL the text label is created first, so in the two-column grid
							// the icon lands to the right of the text.
							if(!isRTL) {
								// left column
								Label label = new Label(iconPanel, SWT.NONE);
								label.setImage(image);
								label.setAlignment(SWT.TOP);
							}
							// make a label							
							Label label2 = new Label(iconPanel, SWT.WRAP);								
							label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
									true, false));														
							label2.setFont(productFont);
							if (isRTL) {
								label2.setAlignment(SWT.RIGHT);
							}
							label2.setText(products[i].getProductNameVers());
							label2.setForeground(productNamesColor);

							if (isRTL) { // place icon after text.
								Label label = new Label(iconPanel, SWT.NONE);
								label.setImage(image);
								label.setAlignment(SWT.TOP);
							}
							// With more than one column the text width is capped at 220 pixels so
							// long names wrap inside their column.
							if (splashLayout.moreThanOneColumn) {
								((GridData)label2.getLayoutData()).widthHint = 220;
							}
							if (drawOpenLeft) {
								// subtract lines from open left for the current line count of label
								splashLayout.leftOpenLines -= SplashItem.getLabelLineCount(products[i].getProductNameVers());
							}
						}
					} else {
						// not using small splash		
						if (i >= splashLayout.leftColumnCount && !drawOpenLeft) {	
							// In the large splash the right column also swaps icon and text order
							// for RTL, unlike the small splash.
							if (!isRTL) {
								Image image = products[i].productIcon;
								Label label = new Label(iconPanel2, SWT.NONE);
								label.setImage(image);
							} 
							Label label2 = new Label(iconPanel2, SWT.WRAP);								
							label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
									true, false));							
							label2.setFont(productFont);
							if (isRTL) {
								Image image = products[i].productIcon;
								Label label = new Label(iconPanel2, SWT.NONE);
								label.setImage(image);
								label2.setAlignment(SWT.RIGHT);
							}
							label2.setText(products[i].getProductNameVers());
							label2.setForeground(productNamesColor);
							((GridData)label2.getLayoutData()).widthHint = 220;
						} else {
							if (!isRTL) {
								Image image = products[i].productIcon;
								Label label = new Label(iconPanel, SWT.NONE);
								label.setImage(image);
								label.setAlignment(SWT.TOP);
							}
							Label label2 = new Label(iconPanel, SWT.WRAP);								
							label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
									true, false));
							label2.setFont(productFont);
							if (isRTL) {
								label2.setAlignment(SWT.RIGHT);
								Image image = products[i].productIcon;
								Label label = new Label(iconPanel, SWT.NONE);
								label.setImage(image);
								label.setAlignment(SWT.TOP);
							}
							label2.setText(products[i].getProductNameVers());
							label2.setForeground(productNamesColor);
							if (splashLayout.moreThanOneColumn) {
								((GridData)label2.getLayoutData()).widthHint = 220;
							}
							if (drawOpenLeft) {
								// subtract lines from open left for the current line count of label
								splashLayout.leftOpenLines -= SplashItem.getLabelLineCount(products[i].getProductNameVers());
							}
						}
					}
				}
								
				// The first element after this sort supplies the start year; the second sort uses
				// Product's natural ordering and the last element supplies the end year. Both
				// sorts reorder the static products array, so it is no longer in name order
				// afterwards.
				Arrays.sort(products, Product.StartCopyrightYearComparator);
				int startcr = products[0].getStartCopyrightYear();
				Arrays.sort(products);
				int endcr = products[products.length - 1].getEndCopyrightYear();

				Label copyrightLabel = new Label(copyrightPanel, SWT.NONE);
				copyrightLabel.setFont(copyrightFont);
				copyrightLabel.setText(NLS.bind(Messages.COPYRIGHT_GENERIC, startcr, endcr));
				copyrightLabel.setForeground(legalTextColor);
				if (isRTL) {
					copyrightLabel.setAlignment(SWT.RIGHT);
				}
			}
	
			// Build the Link label for all products that have more than one product plugin installed.
			if (products.length != 1) {
				// Created only when the product count is not one, which matches the branch that
				// set up htmlGenerator, so the listener finds it set.
				Link link = new Link(linkPanel, SWT.NONE);
				
				link.setForeground(copyrightLinkColor);
				link.setFont(copyrightLinkFont);			
				link.setText("<A>" + Messages.COPYRIGHT_AND_TRADEMARK_LABEL + "</A>"); //$NON-NLS-1$ //$NON-NLS-2$
				link.addListener (SWT.Selection, new Listener () {

					@Override
					public void handleEvent(Event event) {

						Collections.sort(copyrightPageElements, CopyrightPageElement.ProductNameComparator);
						initializeCopyrightHTML();
						for (int m = 0; m < copyrightPageElements.size(); m++) {
							CopyrightPageElement currElement = (CopyrightPageElement) copyrightPageElements.get(m);
							addCopyrightRow(currElement.fullProductName, currElement.copyrightText);
						}
						closeCopyrightHTML();
						// The page refers to banner.jpg and to the icon file names relatively, so
						// these copies must land in the same .metadata folder as the HTML.
						copyHTMLBannerImage();
						copyTPIconImagesToWorkspace(tpIconHash);
						Program.launch(workspaceLocation + File.separator + ".metadata" + File.separator + "ProductCopyrights.html"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				});
			}
			

		// Determine the size of the various text areas in order to be able to display them.		
		Point primaryProductPanelSize = primaryProductPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		// Each panel is sized to its preferred size with changed set to true, so labels created
		// above are measured afresh.
		Point productListTitlePanelSize = productListTitlePanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Point iconPanelSize = iconPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Point iconPanel2Size = iconPanel2.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Point copyrightPanelSize = copyrightPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Point thirdpartyPanelSize = thirdpartyPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		Point linkPanelSize = linkPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);		
		
		// Position the panels
		primaryProductPanel.setBounds(primaryProdPanelX, primaryProdPanelY, primaryProductPanelSize.x, primaryProductPanelSize.y);
		// The list title panel is only given bounds on Mac with more than one product and the
		// large splash; otherwise it is never positioned here.
		if (isMacOS) {
			// show this if multiple products installed
			if (products.length > 1) {
				if (!useSmallSplash) {
					productListTitlePanel.setBounds(productListTitlePanelX, productListTitlePanelY, productListTitlePanelSize.x, productListTitlePanelSize.y); 		
				}
			}
		}
		iconPanel.setBounds(iconPanelX, iconPanelY, iconPanelSize.x, iconPanelSize.y);	
		// The right column starts 265 pixels to the right of the left column at the same Y.
		iconPanel2.setBounds(iconPanelX + 265, iconPanelY, iconPanel2Size.x, iconPanel2Size.y);	
		copyrightPanel.setBounds(copyrightPanelX, copyrightPanelY, copyrightPanelSize.x, copyrightPanelSize.y);	
		thirdpartyPanel.setBounds(thirdpartyPanelX, thirdpartyPanelY, thirdpartyPanelSize.x, thirdpartyPanelSize.y);	
		linkPanel.setBounds(linkPanelX, linkPanelY, linkPanelSize.x, linkPanelSize.y);	
		
		// Update the splash screen
		primaryProductPanel.layout(true);
		// layout(true) places the labels within each panel's new bounds, and the update calls that
		// follow flush pending paints so the splash shows them at once.
		productListTitlePanel.layout(true);
		iconPanel.layout(true);
		iconPanel2.layout(true);
		copyrightPanel.layout(true);
		thirdpartyPanel.layout(true);
		linkPanel.layout(true);
		primaryProductPanel.update();
		productListTitlePanel.update();
		iconPanel.update();
		iconPanel2.update();
		copyrightPanel.update();
		thirdpartyPanel.update();
		linkPanel.layout(true);
		} 

	/**
	 * Looks up the bundle of the element's contributor by name and wraps that bundle's entry for
	 * the given attribute path in an ImageDescriptor.
	 */
	private ImageDescriptor getIcon(IConfigurationElement config, String attr) {
		Bundle bundle = Platform.getBundle(config.getContributor().getName());
		URL url =bundle.getEntry(config.getAttribute(attr));
		return ImageDescriptor.createFromURL(url);
		}

	/**
	 * Entry point called by the workbench: base setup, then the splash contents, then progress and
	 * message areas and foreground color, in that order so products and splashItems are filled
	 * before they are read here.
	 */
	@Override
	public void init(Shell splash) {

		// Must run first so the shell and base handler are ready before panels are added to the
		// splash.
		super.init(splash);

		// Identifies the currently running product
		IProduct product = Platform.getProduct();		
		
		// Fills products and splashItems and, for exactly one product plugin, the progress and
		// message rectangle strings used below.
		init(splash, product);
		
		// obtains the string of the color from the product
		foregroundColorString = product == null ? null : product.getProperty("startupForegroundColor");
		
		// A single product plugin keeps the bounds computed in init(Shell, IProduct)
		if (product != null) {
			// branded layout
			if (products.length == 1) { // Branded product splash needs to be handled slightly differently
			} else {  // Default and extensions layout
				// For any product count other than one, fixed rectangles replace whatever
				// init(Shell, IProduct) set, matched to the small or large background.
				if (SplashItem.useSmallSplash(splashItems)){
					// SMALL DEFAULT			
					progressRectString = "2,446,646,12"; //$NON-NLS-1$
					messageRectString = "56,395,444,15"; //$NON-NLS-1$
				} else {
					// BIG by default
					progressRectString = "2,517,646,12"; //$NON-NLS-1$
					messageRectString = "56,466,444,15"; //$NON-NLS-1$
				}
			} 
		} 	

		// StringConverter returns the given default rectangle when the string is null or not four
		// comma-separated integers, which happens with no running product and a count other than
		// one.
		Rectangle progressRect = StringConverter.asRectangle(progressRectString, new Rectangle(10, 10, 300, 15));
		setProgressRect(progressRect);
		
		Rectangle messageRect = StringConverter.asRectangle(messageRectString, new Rectangle(10, 35, 300, 15));
		setMessageRect(messageRect);	
		
	    int foregroundColorInteger;
	    try {
	      // A null or non-hex value throws and is caught, so the default color is used instead.
	      foregroundColorInteger = Integer.parseInt(foregroundColorString, 16);
	    }
	    catch (Exception e) {
	      foregroundColorInteger = 0xd2d7ff; // Default value to use if the product does not define it
	    }
	    // Splits the RRGGBB value into channels; for the default 0xd2d7ff that is red 210, green
	    // 215 and blue 255.
	    setForeground(new RGB((foregroundColorInteger & 0xff0000) >> 16, (foregroundColorInteger & 0xff00) >> 8, foregroundColorInteger & 0xff));
	    
			// Called after the progress and message areas and the foreground are set; its return
			// value is not kept.
			getContent();
	}
	
	/**
	 * Writes the page head, the banner and the start of an outer table with its first row;
	 * closeCopyrightHTML closes that outer table, so the two must be called in pairs around
	 * addCopyrightRow calls.
	 */
	private void initializeCopyrightHTML() {
    	htmlGenerator.println("<html xmlns=\"http://www.w3.org/1999/xhtml\">"); //$NON-NLS-1$
    	htmlGenerator.println("<head>"); //$NON-NLS-1$
    	htmlGenerator.println("<title>"); //$NON-NLS-1$
    	htmlGenerator.println("Example Corp Copyright and Trademark Information"); //$NON-NLS-1$
    	htmlGenerator.println("</title>");
		htmlGenerator.println("<style type=\"text/css\">"); //$NON-NLS-1$
		htmlGenerator.println("html, body {width: 100%; height: 100%; padding: 0 0 0 0; margin: 0 0 0 0;}");
		htmlGenerator.println(" </style>");
    	htmlGenerator.println("</head>"); //$NON-NLS-1$
    	htmlGenerator.println("<body link=\"#608FBF\">"); //$NON-NLS-1$
    	
    	// create the banner html
    	htmlGenerator.println("<div id=\"banner\" width=\"100%\" height=\"62\">");
    	htmlGenerator.println("<TABLE BORDER=0 width=\"100%\" style=\"border-collapse: collapse\">");
    	htmlGenerator.println("<TR valign=\"middle\" height=\"45\">");
    	// banner.jpg is a relative reference, resolved against the .metadata folder where
    	// copyHTMLBannerImage writes it.
    	htmlGenerator.println("<TD width=\"100%\" height=\"45\" BACKGROUND=\"banner.jpg\">");
    	htmlGenerator.println("<font face=\"Arial\" size=\"4\" color=\"#FFFFFF\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + Messages.COPYRIGHT_AND_TRADEMARK_LABEL + "</font>");
    	htmlGenerator.println("</TD>");
    	htmlGenerator.println("</TR>");
    	htmlGenerator.println("</TABLE>");
    	htmlGenerator.println("</div>");

    	
    	// place document general info
       	htmlGenerator.println("<table cellpadding=\"10\">");

       	// This opening row of the outer table holds the general notice; each product row is added
       	// after it.
       	htmlGenerator.println("<tr>");
       	htmlGenerator.println("<td>");
       	htmlGenerator.println("<font face=\"Arial\" size=\"-0\" color=\"#404040\">The copyright and trademark notices for these products can be viewed at:</font><br/>");
       	htmlGenerator.println("<a href=\"http://legal.vendor.example/copytrade.html\" target=\"_blank\"><font face=\"Arial\" size=\"-0\">legal.vendor.example/copytrade.html</font></a>");
       	htmlGenerator.println("</td>");
       	htmlGenerator.println("</tr>");
    }
	
	private void addCopyrightRow(String productName, String copyrightText) {
		ArrayList currTPImageList;
		currTPImageList = (ArrayList) tpIconHash.get(productName);
		
		// Initialize tpHTML to "" in case there are no TP icons to display
		String tp1HTML = ""; //$NON-NLS-1$
		String tp2HTML = ""; //$NON-NLS-1$
		String tp3HTML = ""; //$NON-NLS-1$
		
		// Ensure ASCII for HTML
		productName = convertNativeToAscii(productName);
		copyrightText = convertNativeToAscii(copyrightText);
					
		// The list holds at most three URLs, matching the three fixed cells written below.
		for (int j = 0; j < currTPImageList.size(); j++) { // TP Icon loop
			URL currTPImageURL = (URL) currTPImageList.get(j);
			String currIconPath = currTPImageURL.toExternalForm();					
			String currImageSrc = getTPIconName(currIconPath);
			
			if (j == 0) {
				// Only the file name after the last slash is used, so the image is read from the
				// copy that copyTPIconImagesToWorkspace places beside the HTML.
				tp1HTML = "<img src=\"" + currImageSrc + "\"/>"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (j == 1) {
				tp2HTML = "<img src=\"" + currImageSrc + "\"/>"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (j == 2) {
				tp3HTML = "<img src=\"" + currImageSrc + "\"/>"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// write the row of HTML for the current product
		htmlGenerator.println("<tr>");
		htmlGenerator.println("<td>");
		htmlGenerator.println("<table width=\"100%\">");
		htmlGenerator.println("<font face=\"Arial\" size=\"3\" color=\"#FFFFFF\"><b>" + productName + "</b></font>");
		htmlGenerator.println("<br/>");

		htmlGenerator.println("<font face=\"Arial\" size=\"2\" color=\"#FFFFFF\">" + copyrightText + "</font>");
		htmlGenerator.println("</td>");
		htmlGenerator.println("</tr>");
		
		// Row of third party icons, only if the product has any
		if (currTPImageList.size() != 0) {
			// The icon row always has three cells, left empty for missing icons.
			htmlGenerator.println("<tr>");
			htmlGenerator.println("<td valign=\"top\">");
			htmlGenerator.println("<table>");
			htmlGenerator.println("<tr>");
			htmlGenerator.println("<td>");
			htmlGenerator.println(tp1HTML);
			htmlGenerator.println("</td>");
			htmlGenerator.println("<td>");
			htmlGenerator.println(tp2HTML);
			htmlGenerator.println("</td>");
			htmlGenerator.println("<td>");
			htmlGenerator.println(tp3HTML);
			htmlGenerator.println("</td>");
			htmlGenerator.println("</tr>");
			htmlGenerator.println("</table>");
			htmlGenerator.println("</td>");
			htmlGenerator.println("</tr>");
		}
		
		// Closes the table element opened inside this row.
		htmlGenerator.println("</table>");
	}
	
	/**
	 * Closes the outer table from initializeCopyrightHTML, then the body and document, and closes
	 * the generator.
	 */
	private void closeCopyrightHTML() {
       	htmlGenerator.println("</table>");
       	htmlGenerator.println("</body>"); //$NON-NLS-1$
    	htmlGenerator.println("</html>"); //$NON-NLS-1$
    	htmlGenerator.close();
	}
	
    // this will copy the banner image into the .metadata directory so the html references it correctly
    public void copyHTMLBannerImage() {
    	// Reads icons/banner.jpg from this plugin's own bundle.
    	Plugin splashPlugin = Activator.getDefault();
    	Bundle splashBundle = splashPlugin.getBundle();
    	URL url;
    	String bannerLocation;
    	
    	String bannerPath = "icons/banner.jpg"; //$NON-NLS-1$
    	File bannerFile;
    	BufferedImage bannerImage;
    	
    	url = splashBundle.getEntry("/" + bannerPath); //$NON-NLS-1$
       
    	try {
	    	// toFileURL gives a file path even when the bundle is packed, so ImageIO can read it
	    	// as a file.
	    	bannerLocation = FileLocator.toFileURL(url).getFile();
	    	bannerFile = new File(bannerLocation);
	    	bannerImage = ImageIO.read(bannerFile);
			File f = new File(workspaceLocation + File.separator + ".metadata" + File.separator + "banner.jpg"); //$NON-NLS-1$ //$NON-NLS-2$
			// The image is decoded and re-encoded as JPEG rather than copied byte for byte.
			ImageIO.write(bannerImage, "jpg", f); //$NON-NLS-1$
		} catch (Exception e) {
			// Any failure is only printed, so the page still opens, without its banner.
			e.printStackTrace();
		}
    }
    	
    /**
     * Copies every distinct third-party icon file of every product into .metadata under its own
     * file name, so the img tags written by addCopyrightRow resolve.
     */
    public void copyTPIconImagesToWorkspace(Hashtable tpIconHash) {
    	String currTPIconLocation;
    	String currIconPath;
    	String currTPIconName;
    	File currTPIconFile;
    	Product currProduct;
    	String currProductName;
    	String currImageType;
    	// Tracks file names already written; a second icon with the same file name from another
    	// bundle is skipped, so the first one wins.
    	ArrayList iconsCopied = new ArrayList();
    	ArrayList currTPImageList;

		    	for (int i = 0; i < products.length; i++) {
		    		currProduct = products[i];
		    		currProductName = currProduct.productNameVers;
		    		
		    		// Looks up by each product's productNameVers, while init stored the lists
		    		// under each extension's fullproductname attribute.
		    		currTPImageList = (ArrayList) tpIconHash.get(currProductName);
		    		
		        	for (int j = 0; j < currTPImageList.size(); j++) {
		        		try {
		        		URL currTPImageURL = (URL) currTPImageList.get(j);
		        	
		        		// The file path is used for reading, and the external form only to take
		        		// the file name after the last slash.
		        		currTPIconLocation = FileLocator.toFileURL(currTPImageURL).getFile();
		        		currIconPath = FileLocator.toFileURL(currTPImageURL).toExternalForm();					
		        		currTPIconName = getTPIconName(currIconPath);
		        	
			    		if (!iconsCopied.contains(currTPIconName)) {
			    			 // get image type
			    			iconsCopied.add(currTPIconName);
			    			currTPIconFile = new File(currTPIconLocation);
			    			// The format name for ImageIO comes from the file extension, for
			    			// example "logo.png" gives "png".
			    			currImageType = getTPImageType(currTPIconName);
			    			BufferedImage iconImage = ImageIO.read(currTPIconFile);
			    			File f = new File(workspaceLocation + File.separator + ".metadata" + File.separator + currTPIconName); //$NON-NLS-1$
			    			ImageIO.write(iconImage, currImageType, f);	
			    		}
		        		} catch (Exception e) {
		        			// Caught per icon, so one unreadable icon does not stop the others
		        			// from being copied.
		        			e.printStackTrace();
		        		}
			    	} 
		    	}
    	}

    
    /**
     * Finds the product whose getProductName equals productName and returns the last
     * space-separated word of its productNameVers, for example "Tool Suite 9.0" gives "9.0"; with
     * no match it returns "".
     */
    public static String getProductVersion(String productName, Product[] products) {
    	String productVersion = ""; //$NON-NLS-1$
    	String currVersion = ""; //$NON-NLS-1$
    	
    	for (int i = 0; i < products.length; i++) {
    		if (productName.equals(products[i].getProductName())) {
    			productVersion = products[i].getProductNameVers();
    			StringTokenizer productVersionTokenizer = new StringTokenizer(productVersion, " "); //$NON-NLS-1$
    			
    			while (productVersionTokenizer.hasMoreTokens()) {
    				currVersion = productVersionTokenizer.nextToken();
    				if (!productVersionTokenizer.hasMoreTokens()) {
    					productVersion = currVersion;
    				} 
    			}
    			return productVersion;
    		} 
    	}
    	return productVersion;
    }


    /**
     * Returns all but the last space-separated word of the matching product's productNameVers,
     * joined by single spaces, for example "Tool Suite 9.0" gives "Tool Suite"; a one-word entry
     * or no match gives "".
     */
    public static String getFullProductName(String productName, Product[] products) {
    	String productNameVersion = ""; //$NON-NLS-1$
    	String currNameEntry = ""; //$NON-NLS-1$
    	String fullProductName = ""; //$NON-NLS-1$
    	
    	for (int i = 0; i < products.length; i++) {
    		if (productName.equals(products[i].getProductName())) {
    			
    			productNameVersion = products[i].getProductNameVers();
    			StringTokenizer productVersionTokenizer = new StringTokenizer(productNameVersion, " "); //$NON-NLS-1$
    			
    			while (productVersionTokenizer.hasMoreTokens()) {
    				currNameEntry = productVersionTokenizer.nextToken();
    				
    				// A word is kept only if another follows it, which drops the final version
    				// word.
    				if (productVersionTokenizer.hasMoreTokens()) {
    					if (fullProductName.equals("")) { //$NON-NLS-1$
    						fullProductName = currNameEntry;
    					} else {
    						fullProductName += " " + currNameEntry; //$NON-NLS-1$
    					}
    				}
    			}
    			return fullProductName;
    		} 
    	}
    	
    	return fullProductName;
    }
    
    /**
     * Returns the text after the last slash, or the whole string when there is none, since
     * lastIndexOf gives -1 and the substring starts at 0.
     */
    public String getTPIconName(String tpIconPath) {
    	int iconNameStart = tpIconPath.lastIndexOf("/"); //$NON-NLS-1$
    	String tpIconName = tpIconPath.substring(iconNameStart + 1);
    	return tpIconName;
    }
    
    /**
     * Returns the text after the last dot, or the whole string when there is none, for example
     * "a/b/logo.gif" gives "gif".
     */
    public String getTPImageType(String imageFile) {
    	int imageTypeStart = imageFile.lastIndexOf("."); //$NON-NLS-1$
    	String tpImageType = imageFile.substring(imageTypeStart + 1);
    	return tpImageType;
    }
    
    /**
     * Builds the result as a list of byte values and decodes it back with the platform default
     * charset, so the two signs turn into six plain characters each while other text round-trips
     * unchanged.
     */
    public String convertNativeToAscii(String nativeText) {
    	int[] textCodePoints = nativeText.codePoints().toArray();
    	
    	ArrayList byteList = new ArrayList();
    	
    	for (int i=0; i < textCodePoints.length; i++) {
    		int currCodePoint = textCodePoints[i];
    		// The registered and trademark signs become numeric entities; any other character is
    		// copied through unchanged, as its bytes in the platform default charset.
    		if (currCodePoint == '\u00ae') {
    	    	// insert the characters of "&#174;"
    			byteList.add(new Integer(38));
    			byteList.add(new Integer(35));
    			byteList.add(new Integer(49));
    			byteList.add(new Integer(55));
    			byteList.add(new Integer(52));
    			byteList.add(new Integer(59));
    		} else if (currCodePoint == '\u2122') {
    	    	// insert the characters of "&#153;"
    			byteList.add(new Integer(38));
    			byteList.add(new Integer(35));
    			byteList.add(new Integer(49));
    			byteList.add(new Integer(53));
    			byteList.add(new Integer(51));
    			byteList.add(new Integer(59));
    		} else {
    			// One code point is encoded at a time, so a character outside the basic plane is
    			// still handled as one unit.
    			for (byte currByte : new String(textCodePoints, i, 1).getBytes()) {
    				byteList.add(new Integer(currByte));
    			}
    		}
    	}    	

    	// Every value in the list came from a byte or from a small character code, so the
    	// narrowing in createByteArray keeps it intact.
    	byte[] convertedBytes = createByteArray(byteList);
    	return new String(convertedBytes);
    }
    
    /**
     * Copies a list of Integer values into a byte array of the same length, in order.
     */
    public byte[] createByteArray(ArrayList bytes) {
    	byte[] byteArray = new byte[bytes.size()];
    	
    	for (int i = 0; i < bytes.size(); i++) {
    		Integer currInteger = (Integer) bytes.get(i);
    		// byteValue keeps only the low eight bits, so values must lie in the byte range to
    		// survive unchanged.
    		byteArray[i] = currInteger.byteValue();
    	}
    	return byteArray;
    }
   
    /**
     * Frees the base handler's resources first, then every font, color and image this class
     * created; fields never assigned stay null and are skipped.
     */
    @Override
	public void dispose() {
		super.dispose();
		
		if (primaryProductFont != null) {
			primaryProductFont.dispose();
		}
		
		if (primaryProductVersionFont != null) {
			primaryProductVersionFont.dispose();
		}
		
		if (productListTitleFont != null) {
			productListTitleFont.dispose();
		}

		if (productFont != null) {
			productFont.dispose();
		}

		if (copyrightFont != null) {
			copyrightFont.dispose();
		}

  	   if (copyrightLinkFont != null) {
		   copyrightLinkFont.dispose();
	   }
  		// The five label colors are created together at the same point in init, so checking one of
  		// them covers all five.
  		if (mainProductColor != null) {
			mainProductColor.dispose();
			productVersionColor.dispose();
			productTitleListColor.dispose();
			productNamesColor.dispose();
			legalTextColor.dispose();	
		}
  	   if (copyrightLinkColor != null) {
		   copyrightLinkColor.dispose();
	   }
  	   // Each splash background, product icon and third-party icon added to images is disposed
  	   // here.
  	   if (!images.isEmpty()) {
			for (Iterator i = images.iterator(); i.hasNext();) {
				Image image = (Image) i.next();
				image.dispose();
			}
		}
  	}

	/**
	 * Splits on single spaces and rebuilds the words in reverse order, each prefixed by a space,
	 * so "a b c" becomes " c b a"; null is returned as is.
	 */
	public String reverseString(String stringToReverse) {
		if (stringToReverse == null) {
			return stringToReverse;
		}
		String[] containerText = stringToReverse.split(" "); //$NON-NLS-1$
    	List<String> stringList = Arrays.asList(containerText);
    	Collections.reverse(stringList);
    	stringToReverse = ""; //$NON-NLS-1$
    	// Arrays.asList is backed by the array, so the reverse above is visible through
    	// stringList.
    	for (int h = 0; h < stringList.size(); h++) {
    		stringToReverse += " " + stringList.get(h); //$NON-NLS-1$
    	}
		return stringToReverse;
	}
	
	/**
	 * Reverses dot-separated parts, for example "1.2.3" becomes "3.2.1"; text without a dot is
	 * split on spaces instead, so "a b" becomes "b.a"; null is returned as is.
	 */
	public String reverseStringWithDot(String stringToReverse) {
		if (stringToReverse == null) {
			return stringToReverse;
		}
		
		for (int c = 0; c < stringToReverse.length(); c++) {
			if (stringToReverse.charAt(c) == '.') {
				// replace changes every dot at once, so the loop stops at the first one found.
				stringToReverse = stringToReverse.replace('.', ' ');
				break;
			}
		}
		String[] containerText = stringToReverse.split(" "); //$NON-NLS-1$
    	List<String> stringList = Arrays.asList(containerText);
    	Collections.reverse(stringList);
    	stringToReverse = ""; //$NON-NLS-1$
    	for (int h = 0; h < stringList.size(); h++) {
    		stringToReverse += "." + stringList.get(h);  //$NON-NLS-1$
    	}
    	// Each part was prefixed with a dot, so the leading one is removed.
    	if (stringToReverse.startsWith(".")) {
    		stringToReverse = stringToReverse.substring(1, stringToReverse.length());
    	}
		return stringToReverse;
	}
    
    public static String getProductVersionNumber(String productName) {
		String productVersion = ""; //$NON-NLS-1$
		// A null name returns the empty version before any character is read.
		if ((productName == "") || (productName == null)) { //$NON-NLS-1$
			return productVersion;
		}
		
		// Keeps only digits and dots, in order, from the last word of the name, so "Product 9.0.1"
		// gives "9.0.1", and a name such as "Tool2 8.5" gives "8.5".
		for (int i = productName.lastIndexOf(' ') + 1; i < productName.length(); i++) {
			if (Character.isDigit(productName.charAt(i))) {
				productVersion = productVersion + productName.charAt(i);
			}
			if (productName.charAt(i) == '.')  {
				productVersion = productVersion + "."; //$NON-NLS-1$
			}
		}
		
		return productVersion;
	}
    
  /**
   * Reads the platform locale and updates the static isRTL flag shared with init(Shell, IProduct).
   */
  public static boolean isRTL() {
    	// The language decides, with or without a region such as "ar_EG"; once set to true the
    	// static flag is never reset back to false.
    	String language = Platform.getNL().split("_")[0]; //$NON-NLS-1$
    	if(language.equals("ar") || language.equals("he") || language.equals("iw")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		isRTL = true;
    	}
    	return isRTL;
    }
    }
