/*
 * Exposes the native file layer as static calls. These cover resource and asset base paths, alias
 * loading, path resolution and inspection, existence checks, directory listing, opening streams or
 * files, and reading whole files. The Java class keeps no path state; everything is held and
 * answered by native code. Two nested constant classes act as enums: StreamMode takes its numbers
 * from native code, while DialogMode numbers its constants itself, and both map numbers back to
 * constants with swigToEnum.
 */
package com.tmall.wireless.ali3d.a3d;

public class FileSystem
{
  /**
   * Instances exist only to hold a native handle; every file operation is static.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FileSystem(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(FileSystem obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  @Override
  protected void finalize()
  {
    delete();
  }

  /**
   * Frees the native object only if this wrapper owns it, then zeroes the pointer; repeat calls do
   * nothing.
   */
  public synchronized void delete()
  {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        ManagerJNI.delete_FileSystem(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public static String getFullPath(String path) {
    return ManagerJNI.FileSystem_getFullPath(path);
  }

  public static void setResourcePath(String path) {
    ManagerJNI.FileSystem_setResourcePath(path);
  }

  public static String getResourcePath() {
    return ManagerJNI.FileSystem_getResourcePath();
  }

  public static void loadResourceAliases(String aliasFilePath) {
    ManagerJNI.FileSystem_loadResourceAliases__SWIG_0(aliasFilePath);
  }

  public static void loadResourceAliases(SWIGTYPE_p_ali3d__Properties properties) {
    ManagerJNI.FileSystem_loadResourceAliases__SWIG_1(SWIGTYPE_p_ali3d__Properties.getCPtr(properties));
  }

  public static String resolvePath(String path) {
    return ManagerJNI.FileSystem_resolvePath(path);
  }

  /**
   * files is passed as a raw native pointer, and the Java side gets back only a boolean.
   */
  public static boolean listFiles(String dirPath, SWIGTYPE_p_std__vectorT_std__string_t files) {
    return ManagerJNI.FileSystem_listFiles(dirPath, SWIGTYPE_p_std__vectorT_std__string_t.getCPtr(files));
  }

  public static boolean fileExists(String filePath) {
    return ManagerJNI.FileSystem_fileExists(filePath);
  }

  /**
   * Stream wrappers returned here never own native memory; null when native code returns pointer
   * 0.
   */
  public static SWIGTYPE_p_Stream open(String path, long streamMode) {
    long cPtr = ManagerJNI.FileSystem_open__SWIG_0(path, streamMode);
    return cPtr == 0L ? null : new SWIGTYPE_p_Stream(cPtr, false);
  }

  public static SWIGTYPE_p_Stream open(String path) {
    long cPtr = ManagerJNI.FileSystem_open__SWIG_1(path);
    return cPtr == 0L ? null : new SWIGTYPE_p_Stream(cPtr, false);
  }

  public static SWIGTYPE_p_FILE openFile(String filePath, String mode) {
    long cPtr = ManagerJNI.FileSystem_openFile(filePath, mode);
    return cPtr == 0L ? null : new SWIGTYPE_p_FILE(cPtr, false);
  }

  /**
   * fileSize is a raw native int pointer, not a Java holder; the one-argument overload calls a
   * separate native function without it.
   */
  public static String readAll(String filePath, SWIGTYPE_p_int fileSize) {
    return ManagerJNI.FileSystem_readAll__SWIG_0(filePath, SWIGTYPE_p_int.getCPtr(fileSize));
  }

  public static String readAll(String filePath) {
    return ManagerJNI.FileSystem_readAll__SWIG_1(filePath);
  }

  public static boolean isAbsolutePath(String filePath) {
    return ManagerJNI.FileSystem_isAbsolutePath(filePath);
  }

  public static void setAssetPath(String path) {
    ManagerJNI.FileSystem_setAssetPath(path);
  }

  public static String getAssetPath() {
    return ManagerJNI.FileSystem_getAssetPath();
  }

  public static void createFileFromAsset(String path) {
    ManagerJNI.FileSystem_createFileFromAsset(path);
  }

  public static String getDirectoryName(String path) {
    return ManagerJNI.FileSystem_getDirectoryName(path);
  }

  public static String getExtension(String path) {
    return ManagerJNI.FileSystem_getExtension(path);
  }

  public static String getFileContent(String path, SWIGTYPE_p_int filesize) {
    return ManagerJNI.FileSystem_getFileContent(path, SWIGTYPE_p_int.getCPtr(filesize));
  }

  public static final class StreamMode
  {
    /**
     * Both values are fetched from native code during class initialization, so first use of
     * StreamMode fails if ManagerJNI's native methods cannot be bound.
     */
    public static final StreamMode READ = new StreamMode("READ", ManagerJNI.FileSystem_READ_get());

    public static final StreamMode WRITE = new StreamMode("WRITE", ManagerJNI.FileSystem_WRITE_get());

    public final int swigValue()
    {
      return this.swigValue;
    }

    @Override
    public String toString() {
      return this.swigName;
    }

    public static StreamMode swigToEnum(int swigValue) {
      // The fast path indexes the array directly when the constant in the slot equal to the value
      // carries that value. Otherwise it scans all constants and throws IllegalArgumentException
      // if none matches.
      if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
      {
        return swigValues[swigValue];
      }for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException(new StringBuilder().append("No enum ").append(StreamMode.class).append(" with value ").append(swigValue).toString());
    }

    private StreamMode(String swigName)
    {
      this.swigName = swigName;
      // Not used by READ or WRITE, which take native values through the two-argument constructor.
      this.swigValue = (this.swigNext++);
    }

    private StreamMode(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      this.swigNext = (swigValue + 1);
    }

    private StreamMode(String swigName, StreamMode swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      this.swigNext = (this.swigValue + 1);
    }

    private final String swigName;
    private final int swigValue;
    /**
     * Static initializers run top to bottom, so this reset to 0 happens after READ and WRITE have
     * run their constructors.
     */
    private static int swigNext = 0;
    /**
     * Must stay below the constants; declared earlier, it would capture them while they are still
     * null.
     */
    private static StreamMode[] swigValues = { READ, WRITE };
  }

  public static final class DialogMode
  {
    /**
     * Numbered by the shared counter in declaration order: OPEN gets 0 and SAVE gets 1, so
     * swapping these lines swaps their values.
     */
    public static final DialogMode OPEN = new DialogMode("OPEN");

    public static final DialogMode SAVE = new DialogMode("SAVE");

    public final int swigValue()
    {
      return this.swigValue;
    }

    @Override
    public String toString() {
      return this.swigName;
    }

    public static DialogMode swigToEnum(int swigValue) {
      // Example: 1 passes the range check and swigValues[1] is SAVE with value 1, so SAVE is
      // returned; 5 fails the range check and the scan, so it throws.
      if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
      {
        return swigValues[swigValue];
      }for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException(new StringBuilder().append("No enum ").append(DialogMode.class).append(" with value ").append(swigValue).toString());
    }

    private DialogMode(String swigName)
    {
      this.swigName = swigName;
      this.swigValue = (this.swigNext++);
    }

    private DialogMode(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      this.swigNext = (swigValue + 1);
    }

    private DialogMode(String swigName, DialogMode swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      this.swigNext = (this.swigValue + 1);
    }

    private final String swigName;
    private final int swigValue;
    /**
     * Reset to 0 after OPEN and SAVE have already taken 0 and 1; the constants keep those values.
     */
    private static int swigNext = 0;
    /**
     * Each constant sits at the index equal to its value, so swigToEnum finds 0 and 1 without
     * scanning.
     */
    private static DialogMode[] swigValues = { OPEN, SAVE };
  }
}
