/*
 * Supplies fixed release metadata by overriding each getter of ReleaseInfo with a value held in a
 * private static field, so every instance reports the same values. Its main method opens a
 * JReleaseInfoViewer on this class, choosing the text view when the first argument is "-t" and the
 * info view otherwise.
 */
package pelrotec;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

public class AppReleaseInfo extends ReleaseInfo
{
	/**
	 * The build date is stored as milliseconds since the Unix epoch and built once when the class
	 * loads.
	 */
	private static Date buildDate = new Date(1469397338380l);
	@Override
	public Date getBuildDate() {
		return buildDate;
	}
	
	private static String project = "SpiritHL7Levenshtein";
	@Override
	public String getProject() {
		return project;
	}
	
	private static String buildTimeStamp = "20160724-2355";
	@Override
	public String getBuildTimeStamp() {
		return buildTimeStamp;
	}

	private static String copyright = "Example Vendor GmbH.";
	@Override
	public String getCopyright() {
		return copyright;
	}
	
	private static String mail = "office@vendor.example";
	@Override
	public String getMail() {
		return mail;
	}	
	
	private static String version = "TS-3.2.0";
	@Override
	public String getVersion() {
		return version;
	}	
	
	private static String buildRevision = "0";
	@Override
	public String getBuildRevision() {
		return buildRevision;
	}
	
	private static String company = "Example Vendor GmbH.";
	@Override
	public String getCompany() {
		return company;
	}
	
	private static String buildHost = "jenkins 10.10.8.68";
	@Override
	public String getBuildHost() {
		return buildHost;
	}	
	
	private static String buildNumber = "112";
	@Override
	public String getBuildNumber() {
		return buildNumber;
	}
	
	private static String home = "http://www.vendor.example";
	@Override
	public String getHome() {
		return home;
	}	
	
	public static void main(String[] args) throws Exception
	{
		// The length check comes first so args[0] is read only when an argument exists; no
		// arguments, or any other first argument, fall to the else branch.
		if(args.length!=0 && args[0].equals("-t")) 
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}
		else
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}

}
