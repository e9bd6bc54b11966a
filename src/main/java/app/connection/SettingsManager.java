/*
 * Provides one lazily created SettingsManager for the process, plus default options with version
 * 0, logging and caching off, and zero retries and timeout.
 */
package app.connection;

import androidx.annotation.RecentlyNonNull;

public final class SettingsManager {
  public static SettingsManager instance;
  public static final ConfigOptions DEFAULT_OPTIONS = new ConfigOptions(
    0,
    false,
    false,
    0,
    0);
  public ConfigOptions options;

  /**
   * @return the settings manager instance.
   */
  @RecentlyNonNull
  public static synchronized SettingsManager getInstance() {
    // The method is synchronized on the class, so concurrent first calls create only one instance.
    if (instance == null) {
      instance = new SettingsManager();
    }
    return instance;
  }
}
