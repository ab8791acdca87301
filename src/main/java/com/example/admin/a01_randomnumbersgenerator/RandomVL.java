/*
 * Draws one to three sets of six distinct numbers from 1 up to 45 or 55 and fills a three-by-six
 * grid of buttons with them, one number at a time. Two images choose the upper bound and three
 * buttons choose how many sets; their listeners only write fields that the next run reads. The
 * generate button cancels a running task, blanks the grid and starts a background task. For each
 * set, the task shuffles a pool, sorts the six picks and publishes them with a pause after each.
 * showResult runs on the UI thread and puts each published number in the next grid cell, filling a
 * row left to right before moving down.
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
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Random;

import pana.a01_randomnumbersgenerator.R;

public class RandomVL extends c {
    private AdView adView;
    Context context;

    ScrollView scrollView;
    Button generateButton;
    ImageView imageVL45, imageVL55;
    Button button11, button12, button13, button14, button15,button16;
    Button button21, button22, button23, button24, button25,button26;
    Button button31, button32, button33, button34, button35,button36;
    Button quantityButton1, quantityButton2, quantityButton3;

    private final int defaultLow = 45; //real low is 1
    private final int defaultHigh = 55;
    private final int numbersPerSet = 6;

    /**
     * Upper bound of every draw, switched between 45 and 55 by the image listeners; selectedLow
     * stays 1, so draws cover 1..selectedHigh.
     */
    int selectedHigh = 45;
    int selectedLow = 1;
    /**
     * Number of sets, 1 to 3 from the quantity buttons, one set per grid row.
     */
    int selectedQuantity = 1;
    /**
     * Pause after each published number, giving the one-by-one reveal.
     */
    int delayMs = 100;

    /**
     * Set when a task starts; the generate click reads it to cancel the previous task, and nothing
     * in this class resets it.
     */
    boolean running = false;
    LotteryGenerationTask generationTask;

    /**
     * Blanks all 18 cells. It is called only from the generate click, which can fire only after
     * onCreate has looked up the button fields at its end.
     */
    public void clearResults(){
        button11.setText("");
        button12.setText("");
        button13.setText("");
        button14.setText("");
        button15.setText("");
        button16.setText("");

        button21.setText("");
        button22.setText("");
        button23.setText("");
        button24.setText("");
        button25.setText("");
        button26.setText("");

        button31.setText("");
        button32.setText("");
        button33.setText("");
        button34.setText("");
        button35.setText("");
        button36.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_vl);

        if (h() != null) {
            h().b(true);
            h().a(true);
        }

        context = this;

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        scrollView = (ScrollView) findViewById(R.id.scrollViewVL);

        imageVL45 = (ImageView) findViewById(R.id.imageViewVL45);
        // The chosen image turns red and the other grey. The new bound applies to the next run,
        // because a running task has already read selectedHigh into its range.
        imageVL45.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageVL45.setBackgroundResource(R.color.colorRed);
                imageVL55.setBackgroundResource(R.color.colorGrey);
                selectedHigh = 45;
            }
        });

        imageVL55 = (ImageView) findViewById(R.id.imageViewVL55);
        imageVL55.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageVL55.setBackgroundResource(R.color.colorRed);
                imageVL45.setBackgroundResource(R.color.colorGrey);
                selectedHigh = 55;
            }
        });

        quantityButton1 = (Button) findViewById(R.id.btnQuantityVL1);
        quantityButton2 = (Button) findViewById(R.id.btnQuantityVL2);
        quantityButton3 = (Button) findViewById(R.id.btnQuantityVL3);

        generateButton = (Button) findViewById(R.id.btnGenVL);

        // Each quantity button stores its count and swaps the drawables so only the chosen button
        // shows as selected.
        quantityButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedQuantity = 1;
                quantityButton1.setBackground(getDrawable(R.drawable.vl_btn_selected_shape));
                quantityButton2.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
                quantityButton3.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
            }
        });

        quantityButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedQuantity = 2;
                quantityButton2.setBackground(getDrawable(R.drawable.vl_btn_selected_shape));
                quantityButton1.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
                quantityButton3.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
            }
        });

        quantityButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedQuantity = 3;
                quantityButton3.setBackground(getDrawable(R.drawable.vl_btn_selected_shape));
                quantityButton1.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
                quantityButton2.setBackground(getDrawable(R.drawable.vl_btn_unselected_shape));
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel, clear, then restart, so the grid is blank before the new task publishes
                // its first number.
                if(running){
                    generationTask.cancel(true);
                }

                clearResults();

                running = true;
                generationTask = new LotteryGenerationTask();
                generationTask.execute();
            }
        });

        // The cells are looked up after the listeners are set. This order works because no
        // listener reads these fields until a click after onCreate returns.
        button11 = (Button) findViewById(R.id.button1_1);
        button12 = (Button) findViewById(R.id.button1_2);
        button13 = (Button) findViewById(R.id.button1_3);
        button14 = (Button) findViewById(R.id.button1_4);
        button15 = (Button) findViewById(R.id.button1_5);
        button16 = (Button) findViewById(R.id.button1_6);

        button21 = (Button) findViewById(R.id.button2_1);
        button22 = (Button) findViewById(R.id.button2_2);
        button23 = (Button) findViewById(R.id.button2_3);
        button24 = (Button) findViewById(R.id.button2_4);
        button25 = (Button) findViewById(R.id.button2_5);
        button26 = (Button) findViewById(R.id.button2_6);

        button31 = (Button) findViewById(R.id.button3_1);
        button32 = (Button) findViewById(R.id.button3_2);
        button33 = (Button) findViewById(R.id.button3_3);
        button34 = (Button) findViewById(R.id.button3_4);
        button35 = (Button) findViewById(R.id.button3_5);
        button36 = (Button) findViewById(R.id.button3_6);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background worker for one generate click; rowNumber and columnNumber track the next grid
     * cell and are touched only on the UI thread.
     */
    public class LotteryGenerationTask extends AsyncTask<Void, Integer, Void> {
        private Random random = new Random();
        private int rowNumber, columnNumber;

        /**
         * Both bounds are inclusive, and reversed bounds are swapped first; e.g. (2, 44) returns 2
         * to 44 via nextInt(43).
         */
        public int randomInRange(int min, int max) {
            if (min > max) {
                int tmp = min;
                min = max;
                max = tmp;
            }
            return random.nextInt(max - min + 1) + min;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Range and quantity are read once at the start, so for 1..45 the range is 44 and
            // positions 0..44 stand for 1..45.
            int range = selectedHigh - selectedLow, quantity = selectedQuantity;
            // Cancellation is checked only between sets, so a cancelled task finishes the loops of
            // its current set, sleeps included.
            for(int j = 1; j <= quantity && !isCancelled(); j++) {
                // Each set gets a fresh pool and map, so sets are independent and may share
                // numbers; position p below 6 starts as selectedLow + p.
                int arrayPool[] = new int[numbersPerSet + 1];
                for(int i = 0; i < numbersPerSet; i++) {
                    arrayPool[i] = selectedLow + i;
                }

                int baseIdx = 0;
                HashMap<Integer, Integer> swappedPositionMap = new HashMap<Integer, Integer>();

                // Partial Fisher-Yates, as in the free-range generator: positions below 6 live in
                // arrayPool and swapped higher positions live in the map, keyed by their original
                // value. E.g. in 1..45, step 0 draws 20, so cell 0 becomes 21 and the map stores
                // 21 -> 1; if a later step draws 20 again, it takes 1 and stores its own old value
                // under 21.
                while (baseIdx < numbersPerSet) {
                    int randomIdx = randomInRange(baseIdx, range);

                    //new swap
                    if (randomIdx < numbersPerSet) {
                        int tmp = arrayPool[baseIdx];
                        arrayPool[baseIdx] = arrayPool[randomIdx];
                        arrayPool[randomIdx] = tmp;
                    }

                    //if pool value was swapped, we replace random value by swapped value (to avoid duplicate)
                    else if (swappedPositionMap.containsKey(randomIdx + selectedLow)) {
                        int swappedValue = swappedPositionMap.get(randomIdx + selectedLow);
                        swappedPositionMap.put(randomIdx + selectedLow, arrayPool[baseIdx]);
                        arrayPool[baseIdx] = swappedValue;
                    } else {
                        swappedPositionMap.put(randomIdx + selectedLow, arrayPool[baseIdx]);
                        arrayPool[baseIdx] = randomIdx + selectedLow;
                    }

                    baseIdx++;
                }

                // Sorted before publishing, so each row reads in ascending order.
                int[] result = sortArray(arrayPool);
                for(int k = 0; k < numbersPerSet; k++){
                    publishProgress(result[k]);
                    // The pause comes after each number, so the next number, or the next set,
                    // appears delayMs later.
                    SystemClock.sleep(delayMs);
                }
            }

            return null;
        }

        /**
         * Exchange sort of the first numbersPerSet entries, done in place. The returned array is
         * the one passed in, and its unused last slot is not touched.
         */
        int[] sortArray(int[] array){
            for(int i = 0; i < (numbersPerSet -1); i++)
                for(int j = (i+1); j < numbersPerSet; j++){
                    if(array[i] > array[j]){
                        int tmp = array[i];
                        array[i] = array[j];
                        array[j] = tmp;
                    }
                }

            return array;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rowNumber = 1;
            columnNumber = 1;
        }

        /**
         * Maps the running cell position to a button, with row 3 and column 6 reached through the
         * default branches. E.g. the eighth number of a run lands in row 2, column 2, because the
         * column wraps after 6 and moves to the next row.
         */
        protected void showResult(Integer... progress) {
            super.onProgressUpdate(progress);
            Integer result = progress[0];

            String resultStr = "" + result;
            switch (rowNumber){
                case 1:
                    switch (columnNumber){
                        case 1:
                            button11.setText(resultStr); break;
                        case 2:
                            button12.setText(resultStr); break;
                        case 3:
                            button13.setText(resultStr); break;
                        case 4:
                            button14.setText(resultStr); break;
                        case 5:
                            button15.setText(resultStr); break;
                        default:
                            button16.setText(resultStr); break;
                    }
                    break;
                case 2:
                    switch (columnNumber){
                        case 1:
                            button21.setText(resultStr); break;
                        case 2:
                            button22.setText(resultStr); break;
                        case 3:
                            button23.setText(resultStr); break;
                        case 4:
                            button24.setText(resultStr); break;
                        case 5:
                            button25.setText(resultStr); break;
                        default:
                            button26.setText(resultStr); break;
                    }
                    break;
                default:
                    switch (columnNumber){
                        case 1:
                            button31.setText(resultStr); break;
                        case 2:
                            button32.setText(resultStr); break;
                        case 3:
                            button33.setText(resultStr); break;
                        case 4:
                            button34.setText(resultStr); break;
                        case 5:
                            button35.setText(resultStr); break;
                        default:
                            button36.setText(resultStr); break;
                    }
            }

            // Advanced after writing, so the counters always name the next cell to fill.
            columnNumber++;
            if(columnNumber > numbersPerSet) {
                rowNumber++;
                columnNumber = 1;
            }

            // Brings the lower rows into view as they fill.
            scrollView.fullScroll(scrollView.FOCUS_DOWN);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            showResult(progress);
        }

    }

}
