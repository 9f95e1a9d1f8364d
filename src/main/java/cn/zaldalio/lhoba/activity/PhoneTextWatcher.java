/*
 * Watches the login phone field on every edit. When the text equals the stored phone, code entry
 * and sending are disabled, a hint is shown and needValidateCode is cleared. Any other text
 * enables them again and requires a code.
 */
package cn.zaldalio.lhoba.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PhoneTextWatcher(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // An empty stored phone never counts as a match, so a code stays required when no phone is
        // stored.
        if(!activity.storedPhone.equals("") && activity.storedPhone.equals(activity.phoneEdit.getText().toString()))
        {
            activity.codeEdit.setEnabled(false);
            activity.sendCodeButton.setEnabled(false);
            activity.codeEdit.setHint("本机号码不需要验证");
            activity.needValidateCode = false;
        } else
        {
            activity.codeEdit.setEnabled(true);
            activity.sendCodeButton.setEnabled(true);
            activity.codeEdit.setHint("");
            activity.needValidateCode = true;
        }
    }
}
