/*
 * Holds the two LiveData channels of the activation screen; both start null and are created lazily
 * by ActivationFragment.initViews, so they live as long as the ViewModel does.
 */
package app.activation.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.activation.state.model.ActivationStatus;
import app.auth.pin.ValueHolder;

public class ActivationStateViewModel extends ViewModel {

    public MutableLiveData<ActivationStatus> activeStatus;

    public MutableLiveData<ValueHolder<String>> tokenResult;

}
