/*
 * Rolls one to three dice with a short pause between dice and shows each as an image. The seek bar
 * sets diceCount. Each press of the roll button blanks the three views, cancels any earlier roll
 * after writing its values into the last-result label, clears results and starts a new
 * DiceRollTask. The task draws each die in the background, publishes it and pauses.
 * onProgressUpdate on the UI thread then picks the view and calls showDiceFace, which shows one of
 * five pictures for that face.
 */
package com.example.admin.a01_randomnumbersgenerator;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.c;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

import pana.a01_randomnumbersgenerator.R;

public class RandomDice extends c {

    // Shows one of five random images for the given face value
    public void showDiceFace(ImageView diceView, int number)
    {
        // diceid is 0 to 4, and 0 takes each inner default, variant _5, so all five pictures per
        // face are reachable. Any number other than 1 to 5 falls to the outer default and shows a
        // six; e.g. number 6 with diceid 2 shows dice6_2.
        int id;
        int diceid = random.nextInt(5);

        switch (number)
        {
            case 1:
                switch (diceid)
                {
                    default: id = R.drawable.dice1_5; break;
                    case 1: id = R.drawable.dice1_1; break;
                    case 2: id = R.drawable.dice1_2; break;
                    case 3: id = R.drawable.dice1_3; break;
                    case 4: id = R.drawable.dice1_4; break;
                }
                break;
            case 2:
                switch (diceid)
                {
                    default: id = R.drawable.dice2_5; break;
                    case 1: id = R.drawable.dice2_1; break;
                    case 2: id = R.drawable.dice2_2; break;
                    case 3: id = R.drawable.dice2_3; break;
                    case 4: id = R.drawable.dice2_4; break;
                }
                break;
            case 3:
                switch (diceid)
                {
                    default: id = R.drawable.dice3_5; break;
                    case 1: id = R.drawable.dice3_1; break;
                    case 2: id = R.drawable.dice3_2; break;
                    case 3: id = R.drawable.dice3_3; break;
                    case 4: id = R.drawable.dice3_4; break;
                }
                break;
            case 4:
                switch (diceid)
                {
                    default: id = R.drawable.dice4_5; break;
                    case 1: id = R.drawable.dice4_1; break;
                    case 2: id = R.drawable.dice4_2; break;
                    case 3: id = R.drawable.dice4_3; break;
                    case 4: id = R.drawable.dice4_4; break;
                }
                break;
            case 5:
                switch (diceid)
                {
                    default: id = R.drawable.dice5_5; break;
                    case 1: id = R.drawable.dice5_1; break;
                    case 2: id = R.drawable.dice5_2; break;
                    case 3: id = R.drawable.dice5_3; break;
                    case 4: id = R.drawable.dice5_4; break;
                }
                break;
            default:
                switch (diceid)
                {
                    default: id = R.drawable.dice6_5; break;
                    case 1: id = R.drawable.dice6_1; break;
                    case 2: id = R.drawable.dice6_2; break;
                    case 3: id = R.drawable.dice6_3; break;
                    case 4: id = R.drawable.dice6_4; break;
                }
        }
        diceView.setImageResource(id);
    }

    Context context;

    // Variables
    int diceCount = 1;
    final int maxDice = 3;
    private Random random = new Random();
    final int minDice = 1;
    final int sides = 6;
    /**
     * Set true on the first press and not reset in this class, so from then on every press first
     * cancels the current task and records its values.
     */
    boolean rolling = false;

    /**
     * Slots 1 to 3 hold the dice in the order they are rolled, with 0 meaning not rolled yet; slot
     * 0 is never used.
     */
    int[] results = new int[maxDice + 1];
    /**
     * Pause after each die in milliseconds, so the dice appear one at a time; a three-die roll
     * takes about 0.9 s.
     */
    int rollDelayMs = 300;
    TextView diceNumLabel;
    SeekBar diceNumSeekBar;

    ImageView dice1View;
    ImageView dice2View;
    ImageView dice3View;

    TextView lastResultLabel;
    Button rollButton;

    DiceRollTask rollTask;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_dice);

        if (h() != null) {
            h().b(true);
            h().a(true);
        }
        context = this;

        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // UI
        // Find Views
        diceNumLabel = (TextView) findViewById(R.id.textViewDiceNum);
        diceNumSeekBar = (SeekBar) findViewById(R.id.seekBarDiceNum);

        // Set Up UI
        diceNumLabel.setText("Số xúc xắc:("  + diceCount + ")");
        diceNumSeekBar.setProgress(diceCount);
        diceNumSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // diceCount follows the seek bar even during a roll, because doInBackground and
                // onProgressUpdate read it each time; a progress of 0 makes onProgressUpdate show
                // the logo.
                diceCount = progress;
                diceNumLabel.setText("Số xúc xắc:(" + diceCount + ")");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing here
            }
        });

        // Find Views
        dice1View = (ImageView) findViewById(R.id.imageViewDice);
        dice2View = (ImageView) findViewById(R.id.imageViewDice2);
        dice3View = (ImageView) findViewById(R.id.imageViewDice3);

        lastResultLabel =  (TextView)findViewById(R.id.textViewDiceLastResult);

        rollButton = (Button) findViewById(R.id.btnDiceGen);
        rollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three views are blanked first, so views beyond the new dice count stay
                // blank.
                dice1View.setImageResource(R.drawable.diceblank);
                dice2View.setImageResource(R.drawable.diceblank);
                dice3View.setImageResource(R.drawable.diceblank);
                if (rolling) {
                    rollTask.cancel(true);
                    String result = "";
                    // Order is results[2], results[1], results[3], matching dice1View, dice2View,
                    // dice3View, because the first die rolled lands in dice2View; zero slots are
                    // skipped. E.g. 4 then 2 rolled before a cancel gives results[1]=4,
                    // results[2]=2 and the text " 2 4".
                    if (results[2]>0) result = " " + results[2];
                    if (results[1]>0) result += " " + results[1];
                    if (results[3]>0) result += " " + results[3];
                    lastResultLabel.setText("Kết quả lần trước: " + result);
                }

                // Cleared only after the label is built, so the new task starts from empty slots.
                results[2]=results[1]=results[3]=0;
                rolling = true;

                // An AsyncTask runs only once, so each press makes a new instance, whose
                // imageIndex starts again at 1.
                rollTask = new DiceRollTask();
                rollTask.execute();
            }
        });
    }


    public class DiceRollTask extends AsyncTask<Void, Integer, Void> {

        int imageIndex = 1;
        @Override
        protected Void doInBackground(Void... voids) {
            // The value is stored in results on the background thread and also passed to
            // publishProgress, which hands it to onProgressUpdate on the UI thread.
            results[1] = random.nextInt(sides) + 1;
            publishProgress(results[1]);
            // SystemClock.sleep ignores interrupts, so cancel(true) does not cut the pause short;
            // the isCancelled check after it is what stops later dice.
            SystemClock.sleep(rollDelayMs);

            if(isCancelled()) return null;

            // diceCount is read here, not when the task starts, so moving the seek bar mid-roll
            // changes how many more dice are drawn.
            if(diceCount >= 2) {
                results[2] = random.nextInt(sides) + 1;
                publishProgress(results[2]);
                SystemClock.sleep(rollDelayMs);

                if(isCancelled()) return null;

                if(diceCount >= 3) {
                    results[3] = random.nextInt(sides) + 1;
                    publishProgress(results[3]);
                    SystemClock.sleep(rollDelayMs);

                    if(isCancelled()) return null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int value = values[0];

            // With zero dice every view shows the logo, and the first slot is cleared so a later
            // last-result label leaves it out.
            if(diceCount == 0) {
                dice1View.setImageResource(R.drawable.dice_logo);
                dice2View.setImageResource(R.drawable.dice_logo);
                dice3View.setImageResource(R.drawable.dice_logo);

                results[1] = 0;
                return;
            }
            // A single die always goes to dice1View, and imageIndex is not advanced.
            if (diceCount == 1)
            {
                showDiceFace(dice1View, value);
                return;
            }

            // Several dice: the middle view is filled first, then the left, then the right
            ImageView imageView;
            // imageIndex counts dice within this task; e.g. published values 5, 1, 3 put 5 in
            // dice2View, 1 in dice1View and 3 in dice3View.
            if(imageIndex == 1) {
                imageView = dice2View;
            }
            else if(imageIndex == 2){
                imageView = dice1View;
            }
            else {
                imageView = dice3View;
            }

            showDiceFace(imageView, value);
            imageIndex++;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // Up in the action bar closes this screen, and super still runs for every item.
        if(id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
