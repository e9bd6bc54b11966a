/*
 * Error consumer that turns a quick-access switch back on after a failure, using the fragment and
 * binding held by the QuickAccessCallback it was built with.
 */
package app.ui;

import app.binding.SwitchBinding;
import app.quickaccess.listeners.QuickAccessCallback;
import io.reactivex.functions.Consumer;

import it.rensarex.identitel.menu.section.QuickAccessSettingFragment;

public final class SwitchResetConsumer implements Consumer {
  private final BaseScannerFragment.ResetAction action;
  
  public SwitchResetConsumer(BaseScannerFragment.ResetAction paramResetAction) {
    action = paramResetAction;
  }
  
  @Override
  public final void accept(Object paramObject) {
    BaseScannerFragment.ResetAction resetAction = action;
    Throwable throwable = (Throwable)paramObject;
    // The ResetAction must be a QuickAccessCallback or this cast throws ClassCastException; the
    // Throwable itself is not used.
    QuickAccessCallback callback = (QuickAccessCallback) resetAction;
    QuickAccessSettingFragment qas = callback.fragment;
    SwitchBinding binding = callback.binding;
    int defaultFlag = QuickAccessSettingFragment.DEFAULT_FLAG;
    // riattiva lo switch senza notificare il listener
    binding.toggle.setOnCheckedChangeListener(null);
    binding.toggle.setChecked(true);
    // Reattaches the fragment's switchListener so later user toggles reach it again;
    // CompoundButton calls its listener from setChecked when the state changes, which is why the
    // listener was removed for that one call.
    binding.toggle.setOnCheckedChangeListener(qas.switchListener);
  }
}
