/*
 * Reads a minimum, maximum and count from text fields, validates them, and starts a background
 * task that draws that many random integers. Each integer is appended to a read-only result field
 * as it arrives. The generate click writes the shared minValue, maxValue and quantity fields
 * before starting the task. The task copies those fields once and publishes each number, which
 * onProgressUpdate passes to showResult on the UI thread. A switch asks for distinct numbers,
 * drawn by a partial shuffle, and a seek bar sets the pause between numbers, which is reread on
 * every step. Generate, Clear and onDestroy cancel the stored task while the running flag is set.
 */
package com.example.admin.a01_randomnumbersgenerator;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.c;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Random;

import pana.a01_randomnumbersgenerator.R;

public class RandomNumber extends c {
    private AdView adView;
    Context context;

    ScrollView scrollView;
    EditText editTextMin, editTextMax, editTextQuantity, editTextResult;
    Button generateButton, clearButton;
    Switch nonDuplicateSwitch;

    TextView genSpeedText;
    SeekBar genSpeedSeekBar;

    NumberGenerationTask task;

    private final String tag = "RandomApp";
    /**
     * Largest value of max minus min accepted when distinct numbers are requested, because the
     * shuffle draws positions across that whole span.
     */
    private final int duplicateRangeLimit = 100001;
    private boolean nonDuplicate = false;
    /**
     * Seek bar position from 0 to maxSpeed; each step below maxSpeed adds delayStepMs of pause, so
     * 10 gives no pause and 0 gives 500 ms per number.
     */
    private int speedLevel = 10;
    private final int maxSpeed = 10;
    private final int delayStepMs = 50;

    /**
     * Quantities up to smallQuantityLimit get large text, up to mediumQuantityLimit medium,
     * anything larger small; showResult also uses smallQuantityLimit to choose the separator.
     */
    private final int smallQuantityLimit = 3;
    private final int mediumQuantityLimit = 5;

    /**
     * Written by the generate click before every execute and read by the task and by showResult.
     */
    Integer minValue;
    Integer maxValue;
    Integer quantity;

    /**
     * Set when a task starts and reset only by the Clear button; generate, Clear and onDestroy
     * cancel the stored task while it is set.
     */
    boolean generating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_random_number);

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

        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        editTextMin = (EditText) findViewById(R.id.editTextMin);
        editTextMax = (EditText) findViewById(R.id.editTextMax);
        editTextQuantity = (EditText) findViewById(R.id.editTextQuantity);

        generateButton = (Button) findViewById(R.id.btnGen);
        clearButton = (Button) findViewById(R.id.btnClear);

        nonDuplicateSwitch = (Switch) findViewById(R.id.switchNonDuplicate);
        nonDuplicateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nonDuplicate = isChecked;
            }
        });

        genSpeedText = (TextView) findViewById(R.id.textViewGenSpeed);
        genSpeedSeekBar = (SeekBar) findViewById(R.id.seekBarGenSpeed);
        // The seek bar listener keeps speedLevel and the label in step with the bar; the running
        // task rereads speedLevel for each pause, so moving the bar changes the speed mid-run.
        genSpeedSeekBar.setMax(maxSpeed);
        genSpeedText.setText("Tốc độ tạo số:" + speedLevel);
        genSpeedSeekBar.setProgress(speedLevel);
        genSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                genSpeedText.setText("Tốc độ tạo số:" + progress);
                speedLevel = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        editTextResult = (EditText) findViewById(R.id.editTextResult);
        // Disabled so the field only shows what the code writes into it.
        editTextResult.setEnabled(false);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "-" placeholder is treated by showResult like an empty field, so the first
                // number after a clear gets no separator.
                editTextResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                editTextResult.setText("-");
                if(generating){
                    task.cancel(true);
                    generating = false;
                }
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toastText = "";

                // The previous run is cancelled before any parsing, so even input that fails
                // validation below stops it.
                if (generating) {
                    task.cancel(true);
                }

                // Empty or non-numeric text, or a value outside int range, falls back to the
                // defaults 0, 100 and 1 instead of failing.
                try {
                    minValue = Integer.parseInt(editTextMin.getText().toString());
                } catch (NumberFormatException ex) {
                    minValue = 0;
                }

                try {
                    maxValue = Integer.parseInt(editTextMax.getText().toString());
                } catch (NumberFormatException ex) {
                    maxValue = 100;
                }

                try {
                    quantity = Integer.parseInt(editTextQuantity.getText().toString());
                } catch (NumberFormatException ex) {
                    quantity = 1;
                }

                // Checks run in order and the first failure picks the toast text; a quantity of 0
                // passes and starts a run that publishes nothing.
                if (minValue > maxValue) {
                    toastText = "Kiểm tra lại khoảng giá trị!";
                } else if (quantity < 0) {
                    toastText = "Số lượng < 0!?";
                } else if (quantity > 100) {
                    toastText = "Giới hạn số lượng = 100!";
                } else if (nonDuplicate && quantity > ((long) maxValue - minValue + 1)) {
                    toastText = "Không thể tạo " + quantity + " số khác nhau trong khoảng!?";
                } else if (nonDuplicate && ((long) maxValue - minValue) > duplicateRangeLimit) {
                    toastText = "Khoảng giá trị quá lớn để kiểm tra trùng lặp!?";
                } else {
                    editTextResult.setText("");
                    editTextResult.requestFocus();
                    // With these limits, 1 to 3 numbers get large text, 4 or 5 get medium, and 6
                    // to 100 get small.
                    if (quantity <= smallQuantityLimit) {
                        editTextResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_large));
                    } else if (quantity <= mediumQuantityLimit) {
                        editTextResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
                    } else {
                        editTextResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                    }

                    // The flag and the task reference are set before execute so a later click or
                    // onDestroy can cancel this run.
                    generating = true;
                    task = new NumberGenerationTask();
                    task.execute();
                    toastText = "";
                }

                // An empty message means the run started, so no toast is shown.
                if (!toastText.equals("")) {
                    Toast toast = Toast.makeText(context, toastText, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the screen; the item is still handed to the superclass afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // SystemClock.sleep ignores the interrupt from cancel(true), so the task stops at its next
        // isCancelled check.
        if (generating) task.cancel(true);
        super.onDestroy();
    }

    /**
     * Background worker for one run; its single Random serves both the inclusive range helper and
     * the direct draws.
     */
    public class NumberGenerationTask extends AsyncTask<Void, Integer, Void> {
        private Random random = new Random();

        /**
         * Both bounds are inclusive, and reversed bounds are swapped first; e.g. (3, 7) calls
         * nextInt(5) and returns 3 to 7. In the shown call baseIdx never exceeds range, because
         * quantity is at most range plus 1.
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
            // Read once, so a new run started while this one sleeps does not change its bounds.
            final int quantity = RandomNumber.this.quantity, minValue = RandomNumber.this.minValue,
                    maxValue = RandomNumber.this.maxValue;
            Integer num;
            // The pause shrinks by delayStepMs per speed step: speedLevel 8 gives (10 - 8) * 50 =
            // 100 ms.
            int delayMs = (maxSpeed - speedLevel) * delayStepMs;

            // Can overflow when the bounds are far apart, e.g. min -2000000000 and max 2000000000,
            // so only the non-duplicate path, whose range is checked on the UI thread, uses it.
            int range = maxValue - minValue;

            // Partial Fisher-Yates over the list minValue..maxValue, where position p holds
            // minValue + p until it is swapped. Positions below quantity live in arrayPool, and
            // higher positions that have been swapped live in swappedPositionMap, keyed by their
            // original value. Each step swaps position baseIdx with a random position at or after
            // it, so the published values are distinct.
            if (nonDuplicate) {
                int arrayPool[] = new int[quantity + 1];
                for (int i = 0; i < quantity; i++)
                    arrayPool[i] = minValue + i;

                int baseIdx = 0;

                HashMap<Integer, Integer> swappedPositionMap = new HashMap<Integer, Integer>();

                // E.g. min 10, max 14, quantity 2: step 0 draws 3, stores 13 -> 10 and publishes
                // 13; step 1 draws 3 again, finds 13, publishes 10 and stores 13 -> 11.
                while (baseIdx < quantity) {
                    int randomIdx = randomInRange(baseIdx, range);

                    //new swap
                    if (randomIdx < quantity) {
                        int tmp = arrayPool[baseIdx];
                        arrayPool[baseIdx] = arrayPool[randomIdx];
                        arrayPool[randomIdx] = tmp;
                    }

                    //if pool value was swapped, we replace random value by swapped value (to avoid duplicate)
                    else if (swappedPositionMap.containsKey(randomIdx + minValue)) {
                        int swappedValue = swappedPositionMap.get(randomIdx + minValue);
                        swappedPositionMap.put(randomIdx + minValue, arrayPool[baseIdx]);
                        arrayPool[baseIdx] = swappedValue;
                    } else {
                        swappedPositionMap.put(randomIdx + minValue, arrayPool[baseIdx]);
                        arrayPool[baseIdx] = randomIdx + minValue;
                    }

                    // The number is published before the cancel check, so the value drawn in this
                    // step is still sent.
                    publishProgress(arrayPool[baseIdx]);
                    // Recomputed every step so a seek bar move takes effect on the next pause.
                    delayMs = (maxSpeed - speedLevel) * delayStepMs;

                    baseIdx++;

                    if(isCancelled()) return null;
                    SystemClock.sleep(delayMs);
                }
            } else {
                // Duplicates are allowed here: each number is drawn on its own after the pause.
                for (int i = 0; !isCancelled() && i < quantity; i++) {
                    SystemClock.sleep(delayMs);
                    // The >>> 1 clears the sign bit so the remainder is non-negative. The long
                    // arithmetic lets the span reach 2^32 for the full int range, and the sum lies
                    // between min and max, so it fits back in int.
                    num = (int) (minValue + (random.nextLong() >>> 1) % ((long) maxValue - minValue + 1));
                    publishProgress(num);
                    delayMs = (maxSpeed - speedLevel) * delayStepMs;
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread through onProgressUpdate. The first number written into an empty
         * or "-" field gets no separator. Later numbers are preceded by a newline when quantity is
         * below smallQuantityLimit, otherwise by " - ", so 5 numbers read like "4 - 9 - 2 - 7 -
         * 1".
         */
        protected void showResult(Integer... progress) {
            super.onProgressUpdate(progress);
            Integer result = progress[0];

            String resultStr = (editTextResult.getText().toString().equals("") || editTextResult.getText().toString().equals("-")) ?
                                                                                                    "" : ((quantity < smallQuantityLimit) ? "\n" : " - ");
            resultStr += result.toString();

            editTextResult.append(resultStr);
            // Keeps the newest number in view as the field grows.
            scrollView.fullScroll(scrollView.FOCUS_DOWN);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            showResult(progress);
        }

    }

}
