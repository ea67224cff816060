/*
 * Shows the saved balance and turns a withdraw tap into a mail to support. Both methods read
 * walBal from the preferences file the main screen writes, so a tap uses the latest saved value,
 * not what onCreate showed. A tap checks the address, then the balance, and only then mails and
 * zeroes it.
 */
package com.weldazo.bitcoinminerpool;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Withdraws the mined balance: mails the request to support, then empties walBal. totMined, the
 * total ever mined, is left as it is.
 */
public class WithdrawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        SharedPreferences sp = getSharedPreferences("FILE_wallet_prefernce", MODE_PRIVATE);
        TextView txt_walletBal = findViewById(R.id.txt_walletBal);
        txt_walletBal.setText(sp.getString("walBal", "0"));
    }

    public void btn_withdraw_click(View view) {

        SharedPreferences sp = getSharedPreferences("FILE_wallet_prefernce", MODE_PRIVATE);
        // Kept as the stored text so the mail repeats it exactly, e.g. 0.00000003; a value that is
        // not a number makes the parse below throw.
        String walBal = sp.getString("walBal", "0");
        String address = ((EditText) findViewById(R.id.edt_address)).getText().toString().trim();

        if (address.isEmpty()) {
            Toast.makeText(this, "Enter your Bitcoin wallet address", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any text that parses to zero, such as 0 or 0.00000000, ends here before a mail is built.
        if (Double.parseDouble(walBal) == 0) {
            Toast.makeText(this, "Nothing to withdraw yet, keep mining!", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@company.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Withdraw request");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Please send " + walBal + " BTC to the wallet " + address);
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

        // Runs right after the chooser is started, without waiting for the mail to be sent.
        sp.edit().putString("walBal", "0").apply();
        TextView txt_walletBal = findViewById(R.id.txt_walletBal);
        txt_walletBal.setText("0");
    }
}
