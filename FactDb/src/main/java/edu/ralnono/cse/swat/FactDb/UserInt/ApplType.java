package edu.ralnono.cse.swat.FactDb.UserInt;

/** This class provides an indication of whether the application
    is launched as an applet or application.  Either setApplet or
    setApplication must be called prior to any calls to get*. */
public class ApplType {

  // Data members

  /** The interpreter version */
  private static String interpVersion;

  /** Indicates whether the application is an applet */
  private static boolean isApplet;

  /** Indicates whether the interpreter version release is 1.0 */
  private static boolean isVers1_0;

  
  // Methods

  /** Determine the version of the interpreter */
  private static void determineInterpVersion() {
    // The version property may carry a vendor prefix, which is stripped below.
    interpVersion = System.getProperty("java.version");
    int index;

    // Search for SUN.  If it is not present, use
    // the whole string.
    if (((index = interpVersion.indexOf("Sun")) >= 0) ||
	((index = interpVersion.indexOf("sun")) >= 0)) { }
    else {
      index = interpVersion.indexOf("SUN");
    }

    String versionPart;
    if (index == -1) {
      // No vendor prefix.
      versionPart = interpVersion;
    }
    else {
      // Skip past SUN
      versionPart = interpVersion.substring(index + 3);
    }

    // Get the number sequence.
    StringBuffer versionNum = new StringBuffer();
    boolean seenBefore = false;  // Stop at the second period.
    // Digits are kept up to the second period, with the first period dropped. For example, "1.1.8"
    // gives "11" and "1.0.2" gives "10".
    for (int indx = 0; indx < versionPart.length(); indx++) {
      char c = versionPart.charAt(indx);
      if (Character.isDigit(c)) {
	versionNum.append(c);
      } else if (c == '.') {
	if (seenBefore) break;
	seenBefore = true;  // Can't have another.
      }
    }

    String version = versionNum.toString();
    // This is a string compare. "11", "12" and "13" count as later than 1.0, and "10" counts as
    // 1.0.
    if (version.compareTo("11") >= 0) {
      isVers1_0 = false;
    } else {
      isVers1_0 = true;
    }
  }
      
  
  /** Changes the state to applet */
  public static void setApplet() {
    // The version is computed here, so the get methods return defaults until a set method has run.
    determineInterpVersion();
    isApplet = true;
  }


  /** Changes the state to application */
  public static void setApplication() {
    determineInterpVersion();
    isApplet = false;
  }


  /** Returns true if the application is an applet */
  public static boolean getIsApplet() {
    return isApplet;
  }


  /** Returns true if the application is an application */
  public static boolean getIsApplication() {
    return !isApplet;
  }


  /** Returns true if the Java interpreter is version 1.0 */
  public static boolean getIsVersion1_0() {
    return isVers1_0;
  }


  /** Returns true if the Java interpreter is not version 1.0 */
  public static boolean getIsVersion1_1() {
    return ! isVers1_0;
  }


  /** Display the system properties */
  public static void printSystemProperties() {
    System.out.println("java.version = " + System.getProperty("java.version"));
    System.out.println("java.vendor = " + System.getProperty("java.vendor"));
    System.out.println("os.name = " + System.getProperty("os.name"));
    System.out.println("os.arch = " + System.getProperty("os.arch"));
    System.out.println("os.version = " + System.getProperty("os.version"));
  }

}
