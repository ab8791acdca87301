/*
 * Home screen that loads a banner ad, opens RandomNumber, RandomDice or RandomVL from three
 * buttons and asks for confirmation before closing from the fourth. All wiring happens in
 * onCreate, and the click handlers use the stored context because inside an anonymous listener
 * this refers to the listener, not the activity.
 */
package com.example.admin.a01_randomnumbersgenerator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.c;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import pana.a01_randomnumbersgenerator.R;

public class MainActivity extends c {

    Context context;
    private final String tag = "RandomApp";

    Button playNumberButton;
    Button playDiceButton;
    Button playVietlottButton;
    Button exitButton;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;

        // The ads SDK is initialised before the banner's request is built and loaded, and this
        // repeats on every onCreate, including when the activity is recreated.
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Find views
        playNumberButton = (Button) findViewById(R.id.buttonNumber);
        playDiceButton = (Button) findViewById(R.id.buttonDice);
        playVietlottButton = (Button) findViewById(R.id.buttonVietlott);
        exitButton = (Button) findViewById(R.id.buttonExit);
        // On Click Listeners
        playNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RandomNumber.class);
                startActivity(intent);
            }
        });

        playDiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RandomDice.class);
                startActivity(intent);
            }
        });

        playVietlottButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RandomVL.class);
                startActivity(intent);
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt asks, in Vietnamese, whether to quit the app; only the choice
                // labelled "Có" closes the activity.
                android.support.v7.app.b.a builder = new android.support.v7.app.b.a(context);
                builder.a("Exit");
                builder.b("Bạn muốn thoát ứng dụng?");
                builder.a("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing "Có" finishes this activity, and the dialog goes with it.
                        finish();
                    }
                });

                builder.b("Không", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing "Không" only dismisses the dialog and leaves the home screen as
                        // it was.
                        dialog.dismiss();
                    }
                });

                // A new dialog is built on every press of the exit button, and the object returned
                // by b() is the one shown.
                builder.b().show();
            }
        });
    }
}
