package sv.com.chuckle.app.metricconverter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
