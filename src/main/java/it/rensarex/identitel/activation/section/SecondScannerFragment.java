/*
 * Handles a QR code decoded during activation. The text is stored on RegistrationManager and
 * parsed, a success message is shown, and after two seconds OpenSecurityAction runs, with
 * ScannerErrorHandler receiving any error. The manager is fetched in onViewCreated, so decoding
 * depends on that method having run first. Any failure shows an error dialog and navigates up from
 * the scanner.
 */
package it.rensarex.identitel.activation.section;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.navigation.Navigation;

import com.scrignosa.R;

import app.connection.AppUtils;


import app.auth.pin.MessageDialog;
import app.ui.QrScannerFragment;
import app.account.store.RegistrationManager;
import app.activation.license.OpenSecurityAction;
import app.activation.license.ScannerErrorHandler;
import app.account.store.error.AccountException;
import app.account.store.error.ErrorCode;
import app.util.text.StringHelper;

import java.util.concurrent.TimeUnit;
import io.reactivex.Completable;

public class SecondScannerFragment extends QrScannerFragment {

   public RegistrationManager registrationManager;

    @SuppressLint("CheckResult")
    @Override
    public void onQrCodeDecoded(String qrcode)
    {
        try {
            RegistrationManager manager = registrationManager;
            try {
                // activationMessage is assigned before parsing, so it keeps the raw text even when
                // parsing fails.
                manager.activationMessage = qrcode;
                manager.parseActivationMessage(qrcode);
            } catch (Exception e) {
                // Any parse failure is replaced by a QRCODE_ERROR AccountException, which the
                // outer catch shows; the original exception is dropped.
                throw new AccountException(ErrorCode.QRCODE_ERROR);
            }
            binding.layoutResult.setVisibility(View.VISIBLE);
            binding.textResult.setText(AppUtils.getStyledText(getContext(), R.string.QR_INQUADRA_VERIFICA_ESITO_OK));
            // The delayed subscription is kept in disposables so that it can be disposed of
            // together with the fragment's other work.
            disposables.add(Completable.complete().delay(2L, TimeUnit.SECONDS)
                    .subscribe(new OpenSecurityAction(this), new ScannerErrorHandler(this)));
        }
        catch (Exception e) {
            MessageDialog.showError(getContext(), e, null);
            Navigation.findNavController(binding.qrdecoderview).navigateUp();
        }
    }

    @Override
    public void  initViews()
    {
        super.initViews();
        //set the instructions
        AppCompatTextView instructionsText = binding.textResult;
        // The same textResult view is later overwritten with the success message when a code
        // decodes.
        StringHelper.setTextFromResource(R.string.QR_INQUADRA_VERIFICA_ISTRUZIONI, getContext(), instructionsText);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registrationManager = RegistrationManager.getInstance(getContext());
    }
}
