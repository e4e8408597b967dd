package valmenix.application;

public class ApplicationVariables {

	private static final String developerMail = "developer@mail.example";
	private static final String applicationId = "1";
	/**
	 * Ends with a slash, so a relative path can be appended directly.
	 */
	private static final String serviceBaseAdress = "http://" + getHost("service.example") + "/ValmeNixService.svc/client/";
	private static final String hostBaseAdress = "http://" + getHost("service.example") + "/";
	
	
	public static String getApplicationId() {
		return applicationId;
	}
	public static String getDeveloperMail() {
		return developerMail;
	}
	public static String getServicebaseadress() {
		return serviceBaseAdress;
	}
	public static String getHostBaseAdress() {
		return hostBaseAdress;
	}
	/**
	 * The host that the valmenix.host system property names, or the given host when it is not set.
	 */
	public static String getHost(String givenHost) {
		return System.getProperty("valmenix.host", givenHost);
	}
	
}
