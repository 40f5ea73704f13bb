/*
 * Prints a diagnostic report to standard output about which SDK modules listed in SdkLibrary are
 * present in the app. getAvailableLibraries probes each module's marker class by name, then
 * printLibraryDescription walks that list. For each module it prints the display name, a version
 * fetched reflectively by getLibraryVersion, and the missing Android resources found by
 * checkResources. For the two launcher modules, which share classes, a launcher package name read
 * from a constants class picks the one shown, and describeApplication adds whether that launcher
 * app is installed and its version code. Each lookup catches its own exceptions, so a missing
 * piece shortens the output instead of aborting it.
 */
package com.belnelor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

final public class LibraryDescriber 
{
	private final String versionMethodName = "getLibVersionString";

	/**
	 * Created lazily by IxSecureManager.descriptLibrary before it calls the static printing
	 * method.
	 */
	public static LibraryDescriber instance;
	
	/**
	 * Prints one block per available module, each closed by a separator line; sections whose text
	 * is null or empty are left out.
	 */
	public static void printLibraryDescription(Context context)
	{
		System.out.println("=========================================");
		System.out.println("========== Library Description ==========");
		System.out.println("=========================================");
		
		for (SdkLibrary lib : getAvailableLibraries())
		{
			// A separate variable so the launcher entry can be swapped for printing without
			// touching the loop variable.
			SdkLibrary sdkLib = lib;
			
			if (sdkLib != null)
			{
				// SdkLibrary.NOSLINK는 제목을 "NOS Link launcher SDK"로 통일하되,
				// 다음의 코드로 실제 실행 되는 런처의 제목을 확인하도록 합니다.
				if (SdkLibrary.NOSLINK.equals(sdkLib) == true)
				{
					try
					{
						// 현재 실제 동작하는 런처 서비스를 확인합니다.
						
						Class<?> constantsClass = Class.forName("com.belnelor.security.Constants");
						Field packageNameField = constantsClass.getDeclaredField("SDK_APP_PKG_NAME");
						packageNameField.setAccessible(true);
						String launcherPackage = (String) packageNameField.get(null);
						// If the field is missing, unreadable or null, the exception is caught and
						// the entry stays NOSLINK.
						if (launcherPackage.contains("tachyonlink"))
						{
							// TACHYON Link
							sdkLib = SdkLibrary.TACHLINK;
						}
					}
					catch (Exception ex)
					{
					}					
				}
				
				String name = sdkLib.displayName;
				
				System.out.println("library Name => " + name);
				
				String version = getLibraryVersion(sdkLib);
				
				// getLibraryVersion returns null on any lookup failure, which suppresses this
				// line.
				if (TextUtils.isEmpty(version) == false)
					System.out.println("library Ver => " + version);
				
				// For the launcher entries this is null, so their report line is skipped; for the
				// others it is either the missing list or "all resources are ready.".
				String resourceReport = checkResources(sdkLib, context);
				
				if (TextUtils.isEmpty(resourceReport) == false)
					System.out.println("library Res report => " + resourceReport);
				
				// SdkLibrary.NOSLINK 또는 SdkLibrary.TACHLINK일 경우 app 설치 여부 및
				// version code를 확인할 수 있도록 합니다.
				if (SdkLibrary.NOSLINK.equals(sdkLib) || SdkLibrary.TACHLINK.equals(sdkLib))
				{
					System.out.println("=========================================");
					System.out.println("======== Application Description ========");
					System.out.println("=========================================");

					String appDescription = describeApplication(context);
					
					if (TextUtils.isEmpty(appDescription) == false)
					{
						System.out.println(appDescription);
					}
				}
			}
			else
			{
				System.out.println("library Name => " + "unknown");
			}
			
			System.out.println("=========================================");
		}
	}
	
	/**
	 * Keeps the enum's declaration order and adds a module only when its marker class can be
	 * loaded; Class.forName also runs that class's static initializer.
	 */
	private static ArrayList<SdkLibrary> getAvailableLibraries()
	{
		ArrayList<SdkLibrary> availableLibraries = new ArrayList<SdkLibrary>();
		
		SdkLibrary[] supportedLibraries = SdkLibrary.values();
		
		for (int i = 0; i < supportedLibraries.length; i++)
		{
			String clsName = supportedLibraries[i].className;
			
			try 
			{
				Class.forName(clsName);
			} 
			catch (ClassNotFoundException e) 
			{
				// A module whose marker class is absent from the app is simply not listed.
				continue;
			}
			
			// SdkLibrary.NOSLINK에서 실제 동작하는 런처 서비스를 확인하여,
			// SdkLibrary.NOSLINK 또는 SdkLibrary.TACHLINK 중 하나만 표시하도록 합니다.
			if (supportedLibraries[i] == SdkLibrary.NOSLINK || 
					supportedLibraries[i] == SdkLibrary.TACHLINK)
			{
				// Both entries name the same classes, so only the NOSLINK entry adds one of them.
				if (supportedLibraries[i] == SdkLibrary.TACHLINK)
					continue;
				
				// If the launcher package name cannot be read, neither launcher entry is listed.
				// For example, any package name containing "tachyonlink" lists TACHLINK, and any
				// other lists NOSLINK.
				try
				{
					// 현재 실제 동작하는 런처 서비스를 확인합니다.
					
					Class<?> constantsClass = Class.forName("com.belnelor.security.Constants");
					Field packageNameField = constantsClass.getDeclaredField("SDK_APP_PKG_NAME");
					packageNameField.setAccessible(true);
					String launcherPackage = (String) packageNameField.get(null);
					if (launcherPackage.contains("tachyonlink"))
					{
						// TACHYON Link
						
						availableLibraries.add(SdkLibrary.TACHLINK);
					}
					else
					{
						availableLibraries.add(supportedLibraries[i]);
					}
				}
				catch (Exception ex)
				{
					continue;
				}				
			}
			else
			{
				availableLibraries.add(supportedLibraries[i]);
			}
		}
		
		return availableLibraries;
	}
	
	/**
	 * Calls the static getLibVersionString on the module's version class; Method.invoke ignores
	 * the receiver argument for a static method.
	 */
	private static String getLibraryVersion(SdkLibrary lib)
	{
		String version = null;
		
		try 
		{
			Class<?> versionClass = Class.forName(lib.versionClassName);
			Method versionMethod = versionClass.getMethod("getLibVersionString");
			// A missing class, a missing public method or a non-String result all throw and leave
			// version null.
			version = (String) versionMethod.invoke(versionClass);
		} 
		catch (Exception e) 
		{
		}
		
		return version;
	}
	
	/**
	 * Builds one line per resource that getIdentifier cannot resolve in the app's own package,
	 * using the names each module expects.
	 */
	private static String checkResources(SdkLibrary lib, Context context)
	{
		StringBuilder sb = new StringBuilder();
    	
    	try
    	{
    		if (SdkLibrary.KEYCRYPT.equals(lib)) 
    		{
    			// numeric drawable resources
        		
        		for (int i = 0; i < 10; i++)
        		{
        			String name = "zix_num_" + String.valueOf(i);
        			
        			// getIdentifier returns 0 when no resource of that name and type exists.
        			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        			
        			if (id == 0) 
        			{
        				sb.append("drawable resource is not found. " + name + "\n");
        			}
        		}
        		
        		// drawable resources for number buttons
        		
        		String[] postfixes = new String[] { "_normal", "_special", "_capital" };
        		
        		String[] handoverPostfixes = new String[] { "", "_sp", "_up" };
        		
        		for (int j = 0; j < 10; j++)
        		{
        			// Only the first two suffix pairs are checked for digits. For digit 3 this
        			// looks up zix_btn_3_normal, zix_handover_3, zix_btn_3_special and
        			// zix_handover_3_sp.
        			for (int i = 0; i < 2; i++)
        			{
        				String name = "zix_btn_" + String.valueOf(j); 
        				
        				int id = context.getResources().getIdentifier(name + postfixes[i], "drawable", context.getPackageName());
        				
        				if (id == 0) 
        				{
        					sb.append("drawable resource is not found. " + name + postfixes[i] + "\n");
        				}
        				
        				String handoverName = "zix_handover_" + String.valueOf(j); 
        				
        				id = context.getResources().getIdentifier(handoverName + handoverPostfixes[i], "drawable", context.getPackageName());
        				
        				if (id == 0) 
        				{
        					sb.append("drawable resource is not found. " + handoverName + handoverPostfixes[i] + "\n");
        				}
        			}
        		}
        		
        		// 97 is the character code of 'a', so the loop below covers 'a' through 'z'.
        		char chName = 97;
        		
        		for (int j = 0; j < 26; j++)
        		{
        			String name = "zix_btn_" + String.valueOf(chName); 
        			
        			// Letters are checked with all three suffixes. For 'b' that is
        			// zix_btn_b_normal, zix_btn_b_special and zix_btn_b_capital.
        			for (int i = 0; i < 3; i++)
        			{
        				int id = context.getResources().getIdentifier(name + postfixes[i], "drawable", context.getPackageName());
        				
        				if (id == 0) 
        				{
        					sb.append("drawable resource is not found. " + name + postfixes[i] + "\n");
        				}
        			}
        			
        			String handoverName = "zix_handover_" + String.valueOf(chName); 
        			
        			// The matching handover set for 'b' is zix_handover_b, zix_handover_b_sp and
        			// zix_handover_b_up.
        			for (int i = 0; i < 3; i++)
        			{        				
        				int id = context.getResources().getIdentifier(handoverName + handoverPostfixes[i], "drawable", context.getPackageName());
        				
        				if (id == 0) 
        				{
        					sb.append("drawable resource is not found. " + handoverName + handoverPostfixes[i] + "\n");
        				}
        			}
        			
        			chName = (char) (chName + 1);
        		}
        		
        		// common drawable resources
        		
        		String[] commons = new String[] { "zix_btn_black_normal", "zix_btn_black_push",
        				"zix_btn_gap", "zix_btn_gray_normal", "zix_btn_gray_push", "zix_btn_white_normal",
        				"zix_btn_white_push", "zix_cancel_normal", "zix_confirm_normal", "zix_del_normal",
        				"zix_hide_normal", "zix_hover_black", "zix_hover_white", "zix_num_btn_black",
        				"zix_num_btn_black_disable", "zix_num_btn_black_push", "zix_num_btn_press",
        				"zix_num_btn_white", "zix_num_btn_white_push", "zix_num_del", "zix_num_del_btn_press",
        				"zix_num_done", "zix_num_done_btn_press", "zix_num_gap", "zix_num_hide", "zix_num_re",
        				"zix_qwerty_del_btn_press", "zix_qwerty_eng_btn_press", "zix_qwerty_hide_btn_press",
        				"zix_qwerty_mode_btn_press", "zix_qwerty_num_btn_press", "zix_qwerty_remap_btn_press",
        				"zix_qwerty_shift_btn_lock", "zix_qwerty_shift_btn_press", "zix_qwerty_space_btn_press",
        				"zix_re_normal", "zix_shift_normal", "zix_shift_push", "zix_space",
        				"zix_toggle_special", "zix_toggle_txt" };
        		
        		// Shared keypad images that do not depend on a digit or letter.
        		for (int i = 0; i < commons.length; i++)
        		{
        			int id = context.getResources().getIdentifier(commons[i], "drawable", context.getPackageName());
    				
    				if (id == 0) 
    				{
    					sb.append("drawable resource is not found. " + commons[i] + "\n");
    				}
        		}
        		
    			// layout resources
        		
        		String[] layouts = new String[] { "zix_custom_input", "zix_custom_dialog" };
        		
        		// Same lookup, but with resource type "layout".
        		for (int i = 0; i < layouts.length; i++)
        		{
        			int id = context.getResources().getIdentifier(layouts[i], "layout", context.getPackageName());
    				
    				if (id == 0) 
    				{
    					sb.append("layout resource is not found. " + layouts[i] + "\n");
    				}
        		}
        	}
    		else if (SdkLibrary.FDS.equals(lib))
    		{
    			// array resources
    			
    			int id = context.getResources().getIdentifier("zix_country_codes", "array", context.getPackageName());

				if (id == 0) 
				{
					sb.append("drawable resource is not found. " + "zix_country_codes.xml\n");
				}
    		}
    		else if (SdkLibrary.INAPP.equals(lib))
    		{
    			// drawable resources
    			
    			String[] drawables = new String[] { "tray", "tray_info_r", "zix_splash" };
    			
    			for (int i = 0; i < drawables.length; i++)
    			{
    				int id = context.getResources().getIdentifier(drawables[i], "drawable", context.getPackageName());
    				
    				if (id == 0) 
    				{
    					sb.append("drawable resource is not found. " + drawables[i] + "\n");
    				}
    			}
    			
    			// layout resources
    			
    			String[] layouts = new String[] { "zix_activity_scanresult", "zix_result_row" };
    			
    			for (int i = 0; i < layouts.length; i++)
    			{
    				int id = context.getResources().getIdentifier(layouts[i], "layout", context.getPackageName());
    				
    				if (id == 0) 
    				{
    					sb.append("layout resource is not found. " + layouts[i] + "\n");
    				}
    			}
    		}
    		else if (SdkLibrary.NOSLINK.equals(lib))
    		{
    			// Returning null skips the "all resources are ready." text, so
    			// printLibraryDescription prints no resource line for launcher modules.
    			return null;
    		}
    		else if (SdkLibrary.TACHLINK.equals(lib))
    		{
    			return null;
    		}
    	}
		catch (Exception ex)
    	{
    	}
		
		// An empty builder means every checked name resolved.
		return (TextUtils.isEmpty(sb.toString()) == true) ? "all resources are ready." : sb.toString();
	}
	
	/**
	 * Reads the launcher package name by reflection and returns text saying whether that app is
	 * installed. When it is, two lines follow: its label, and its version code.
	 */
	private static String describeApplication(Context context)
	{
		// 런처 Application 패키지명을 확인합니다.
		String targetPackage = null;
		
		try  
		{
			Class<?> constantsClass = Class.forName("com.belnelor.security.Constants");
			Field packageNameField = constantsClass.getDeclaredField("SDK_APP_PKG_NAME");
			packageNameField.setAccessible(true);
			targetPackage = (String) packageNameField.get(null);
		}
		catch (Exception ex)
		{
			// Fixed text returned when the constants class or field cannot be read.
			return "Failed to found Application Info.";
		}

		StringBuilder sb = new StringBuilder();
		
		// A null or empty package name counts as not installed.
		if (isPackageInstalled(context, targetPackage) == true)
		{
			String label = getAppLabel(context, targetPackage);
			
			sb.append(label + " is installed.\n");
			sb.append("version code => " + getVersionCode(context, targetPackage) + "\n");
		}
		else
		{
			sb.append(getAppLabel(context, targetPackage) + " is not installed.");
		}
		
		return sb.toString();
	}
	
	// 패키지명으로 패키지가 설치되었는지 확인하도록 합니다.
	private static boolean isPackageInstalled(Context context, String packageName) 
	{
		if (context != null && TextUtils.isEmpty(packageName) != true)
		{
			try 
			{
				// getPackageInfo throws when the package is absent, which the catch turns into
				// false; the flag does not affect that test.
				context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				return true;
			} 
			catch (Exception e) 
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	} 
	
	// 패키지명으로 app 이름을 확인하도록 합니다. 
	private static String getAppLabel(Context context, String packageName)
	{
		if (context != null && TextUtils.isEmpty(packageName) != true)
		{
			// Returns null for a null context or empty name; otherwise the label, or "unknown"
			// when the lookup fails.
			String name;
			PackageManager pm;
			
			try 
			{
				Context appContext = context.getApplicationContext();			
				pm = appContext.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
				// The cast sits inside the try, so any failure here also yields "unknown".
				name = (info != null) ? (String) pm.getApplicationLabel(info) : "unknown";
			} 
			catch (Exception e) 
			{
				name = "unknown";
			}
	
			return name;
		}
		else
		{
			return null;
		}
	}
	
	// 패키지명으로 version code를 확인하도록 합니다. 
	private static String getVersionCode(Context context, String packageName)
	{
		if (context != null && TextUtils.isEmpty(packageName) != true)
		{
			String name;
			PackageManager pm;
			
			try 
			{
				Context appContext = context.getApplicationContext();			
				pm = appContext.getPackageManager();
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				// The integer version code becomes its decimal string, so 42 becomes "42"; any
				// failure gives "unknown" and invalid input gives null.
				name = (packageInfo != null) ? Integer.toString(packageInfo.versionCode) : "unknown";
			} 
			catch (Exception e) 
			{
				name = "unknown";
			}
	
			return name;
		}
		else
		{
			return null;
		}
	}
}
