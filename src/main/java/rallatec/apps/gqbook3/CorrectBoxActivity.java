/*
 * Shows a fill-in puzzle screen for one DatabaseItem passed in the launching Intent. Tapping a
 * clue box opens a dialog where the user types a word. Single boxes compare the word with one
 * fixed answer. Paired boxes accept either word of a shared two-word array, refuse a word already
 * shown in either box of the pair, and play a sound. The question number decides which of two
 * layouts is shown and which image it carries. Two floating buttons load the next or previous item
 * from the database and open the screen that matches that item's type.
 */
package rallatec.apps.gqbook3;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

/**
 * onCreate needs the launching Intent to carry a DatabaseItem under the key "item", because it
 * calls methods on that item with no null check. Every click handler also depends on the fields
 * onCreate assigns, so those fields must be set before any handler can run.
 */
public class CorrectBoxActivity extends AppCompatActivity {

    TextView type;
    /**
     * The clue boxes fall into two groups. Boxes 1, 2, 7, 8, 9 and 12 each check against one fixed
     * word. Boxes 3/4, 5/6, 10/11 and 13/14 form four pairs, and each pair shares one answer
     * array.
     */
    TextView clueBox1;
    TextView clueBox2;
    TextView clueBox3;
    TextView clueBox4;
    TextView clueBox5;
    TextView clueBox6;
    TextView clueBox7;
    TextView clueBox8;
    TextView clueBox9;
    TextView clueBox10;
    TextView clueBox11;
    TextView clueBox12;
    TextView clueBox13;

    TextView clueBox14;
    TextView question_header;
    TextView txtchapter;
    /**
     * This is the item on screen. Both refresh methods overwrite it with a neighbouring item, and
     * they restore it from the Intent when no new screen is opened.
     */
    DatabaseItem ditem;
    String option;
    String correctans;
    String imageNames;
    ImageView image;
    FloatingActionButton floatingActionButton;
    FloatingActionButton floatingActionButtonBack;
    /**
     * These are the two puzzle layouts. Question 1 hides l2 and question 2 hides l1, while any
     * other question number leaves both visible.
     */
    LinearLayout l1, l2;


    /**
     * Either word is accepted in either box of the pair, in any order. The words are upper case
     * because typed input is upper-cased before it is compared.
     */
    String clueBox3_4[] = new String[]{"SPINACH", "CORIANDER"};

    String clueBox5_6[] = new String[]{"RICE", "PEAS"};

    String clueBox10_11[] = new String[]{"NEAM", "TULSI"};

    String clueBox13_14[] = new String[]{"ROSE", "JASMINE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_box);

        l1 = findViewById(R.id.correct_box1);
        l2 = findViewById(R.id.correct_box2);


        floatingActionButton = findViewById(R.id.floatingActionButton_correctcircle1);
        floatingActionButtonBack = findViewById(R.id.floatingActionButton_correctcircle_back1);

        question_header = findViewById(R.id.discovering_type1);
        txtchapter = findViewById(R.id.txtchapter_box);


        // The item comes from the Intent extra named "item", the same key both refresh methods use
        // when they start the next screen.
        ditem = getIntent().getParcelableExtra("item");

        txtchapter.setText(ditem.getBookheader());
        option = ditem.getOptions();
        correctans = ditem.getAnswer();
        imageNames = ditem.getImage();

        question_header = findViewById(R.id.discovering_type1);

        question_header.setText(ditem.getQuestionheader());

        clueBox1 = findViewById(R.id.txtcluebox1);
        clueBox2 = findViewById(R.id.txtcluebox2);
        clueBox3 = findViewById(R.id.txtcluebox3);
        clueBox4 = findViewById(R.id.txtcluebox4);
        clueBox5 = findViewById(R.id.txtcluebox5);
        clueBox6 = findViewById(R.id.txtcluebox6);
        clueBox7 = findViewById(R.id.txtcluebox7);
        clueBox8 = findViewById(R.id.txtcluebox8);
        clueBox9 = findViewById(R.id.txtcluebox9);
        clueBox10 = findViewById(R.id.txtcluebox10);
        clueBox11 = findViewById(R.id.txtcluebox11);
        clueBox12 = findViewById(R.id.txtcluebox12);
        clueBox13 = findViewById(R.id.txtcluebox13);
        clueBox14 = findViewById(R.id.txtcluebox14);


        // The image view is looked up inside the layout that stays visible. For any question
        // number other than 1 or 2, the image field stays null and no image is set.
        if (ditem.getQuestionno() == 1) {

            l2.setVisibility(View.GONE);

            image = findViewById(R.id.fruit_image);

            // The drawable is resolved by name from the item's image string at runtime. If no
            // drawable has that name, getIdentifier returns 0.
            image.setImageResource(getResources().getIdentifier("@drawable/" + imageNames, "drawable", getApplicationContext().getPackageName()));

        }
        if (ditem.getQuestionno() == 2) {

            l1.setVisibility(View.GONE);

            image = findViewById(R.id.fruit_image2);

            image.setImageResource(getResources().getIdentifier("@drawable/" + imageNames, "drawable", getApplicationContext().getPackageName()));

        }


        // The forward button moves to the item whose question number is one higher.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity();

            }

        });

        // The back button moves to the item whose question number is one lower.
        floatingActionButtonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivityBack();

            }

        });

        // Single boxes pass the box and its one expected answer. The answer is written in upper
        // case so it can match the upper-cased input.
        clueBox1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox1, "POTATO");

            }

        });

        clueBox2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox2, "GINGER");

            }

        });

        clueBox3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Paired boxes pass the tapped box plus both boxes of its pair. This lets the
                // duplicate check look at the partner box as well as the tapped one.
                rightClueBox1(clueBox3, clueBox3_4, clueBox3, clueBox4);

            }

        });

        clueBox4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox4, clueBox3_4, clueBox3, clueBox4);

            }

        });

        clueBox5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox5, clueBox5_6, clueBox5, clueBox6);

            }

        });

        clueBox6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox6, clueBox5_6, clueBox5, clueBox6);

            }

        });

        clueBox7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox7, "SUNFLOWER");

            }

        });

        clueBox8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox8, "POTATOES");

            }

        });

        clueBox9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox9, "TEAK");

            }

        });

        clueBox10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox10, clueBox10_11, clueBox10, clueBox11);

            }

        });

        clueBox11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox11, clueBox10_11, clueBox10, clueBox11);

            }

        });

        clueBox12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showClueBox1(clueBox12, "COTTON");

            }

        });

        clueBox13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox13, clueBox13_14, clueBox13, clueBox14);

            }

        });

        clueBox14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                rightClueBox1(clueBox14, clueBox13_14, clueBox13, clueBox14);

            }

        });


    }


    /**
     * Opens a one-word dialog for a single clue box. The typed word is upper-cased and written
     * into the box in green if it equals answer, or in red otherwise. For example, typing "potato"
     * on box 1 becomes "POTATO", matches, and shows green. A wrong word stays visible in red until
     * the box is tapped again.
     */
    void showClueBox1(final TextView clueBox, final String answer) {


        // The content view is passed as the parent only so the inflated layout gets its layout
        // parameters. With attach set to false, the dialog alone holds the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created


        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fill_blank, viewGroup, false);


        //Now we need an AlertDialog.Builder object

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        //setting the view of the builder to our custom view that we already inflated

        builder.setView(dialogView);


        //finally creating the alert dialog and displaying it

        final AlertDialog alertDialog = builder.create();


        // The field is final so the OK listener can read its text when the user clicks, rather
        // than when the dialog is built.
        final EditText editText = dialogView.findViewById(R.id.fill_blank_answer);


        TextView txtok = dialogView.findViewById(R.id.ok_text);


        txtok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String eanswer = editText.getText().toString();

                // Empty input leaves the box unchanged, but the dialog still closes below.
                if (!eanswer.equals("")) {

                    // toUpperCase uses the default locale, so the expected answers must be stored
                    // in upper case to compare equal.
                    eanswer = eanswer.toUpperCase();

                    if (eanswer.equals(answer)) {
                        clueBox.setText(Html.fromHtml("<font color='green'><b><u>" + eanswer + "</u></b></font>"));

                    } else {
                        clueBox.setText(Html.fromHtml("<font color='red'><b><u>" + eanswer + "</u></b></font>"));

                    }

                }


                // The dialog is dismissed on every path, including empty input.
                alertDialog.dismiss();

            }

        });


        alertDialog.show();

    }


    /**
     * Opens the same dialog for a box in a pair. Before matching, the word is checked against the
     * current text of both boxes, and a repeat only shows an "Already Entered" toast. Otherwise
     * the word turns the tapped box green and plays the "correct" sound if it is in the answer
     * array, or turns it red and plays "wrong".
     */
    void rightClueBox1(final TextView rightClueBox, final String[] answer, final TextView cb1, final TextView cb2) {


        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created


        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_fill_blank, viewGroup, false);


        //Now we need an AlertDialog.Builder object

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        //setting the view of the builder to our custom view that we already inflated

        builder.setView(dialogView);


        //finally creating the alert dialog and displaying it

        final AlertDialog alertDialog = builder.create();


        final EditText editText = dialogView.findViewById(R.id.fill_blank_answer);


        TextView txtok = dialogView.findViewById(R.id.ok_text);

        txtok.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {


                String eanswer = editText.getText().toString();

                if (!eanswer.equals("")) {

                    eanswer = eanswer.toUpperCase();

                    // cb1 or cb2 is the tapped box itself. So retyping the exact text a box
                    // already shows also counts as "Already Entered".
                    String answer1 = cb1.getText().toString();

                    if (answer1.equals(eanswer)) {

                        Toast.makeText(CorrectBoxActivity.this, "Already Entered", Toast.LENGTH_LONG).show();

                    } else {

                        String answer2 = cb2.getText().toString();
                        if (answer2.equals(eanswer)) {

                            Toast.makeText(CorrectBoxActivity.this, "Already Entered", Toast.LENGTH_LONG).show();

                        } else {

                            // The flag records whether any array entry matched, so the
                            // wrong-answer branch runs only after the whole array has been
                            // checked.
                            boolean matched = false;
                            for (String s1 : answer) {
                                if (eanswer.equals(s1)) {

                                    try {
                                        // The raw sound is looked up by name. MediaPlayer.create
                                        // returns null when it cannot create the player, and the
                                        // resulting exception is swallowed by the empty catch. The
                                        // box text below is still set in that case.
                                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
                                        mp.start();

                                        // Each player stops and releases itself when playback
                                        // ends. A new player is created on every correct entry, so
                                        // none is reused.
                                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                mp.stop();
                                                mp.release();

                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                    rightClueBox.setText(Html.fromHtml(" <font color='green'><b><u>" + eanswer + "</u></b></font>"));

                                    matched = true;
                                    // The loop stops at the first matching word, which leaves
                                    // matched set to true.
                                    break;
                                }
                            }

                            // wrong answer only once none of the accepted answers matched
                            if (!matched) {
                                try {
                                    // The "wrong" sound is played the same way as the "correct"
                                    // one, and a missing sound is likewise ignored.
                                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("wrong", "raw", getApplicationContext().getPackageName()));

                                    mp.start();
                                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.stop();
                                            mp.release();

                                        }
                                    });
                                } catch (Exception e) {

                                }
                                rightClueBox.setText(Html.fromHtml(" <font color='red'><b><u>" + eanswer + "</u></b></font>"));
                            }

                        }

                    }

                }

                alertDialog.dismiss();

            }

        });

        alertDialog.show();

    }

    /**
     * Loads the item with the next question number and opens the screen registered for its type
     * string. Each branch passes the item under "item", starts the activity, then finishes this
     * one. The type strings must match the stored values exactly, including "DEFINATION". If the
     * type matches none of the branches, no screen starts and this activity stays open.
     */
    void refreshActivity() {

        DatabaseConnector con = new DatabaseConnector(getApplicationContext());


        // ditem is replaced before the type is checked. If no branch below matches, this screen
        // stays open and ditem goes back to this screen's item.
        ditem = con.getData(ditem.getQuestionno() + 1);


        // The checks are separate if statements, not else-if. Because the type strings differ, at
        // most one branch runs for any single item.
        if (ditem.getType().equals("FILL_BLANK")) {

            Intent actvity = new Intent(getApplicationContext(), SelectWords.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }

        if (ditem.getType().equals("OPTIONS")) {

            Intent actvity = new Intent(getApplicationContext(), OptionsActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }

        if (ditem.getType().equals("MISSING_LETTER")) {

            Intent actvity = new Intent(getApplicationContext(), FindwordsActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }

        if (ditem.getType().equals("CIRCLE_ANSWER")) {

            Intent actvity = new Intent(getApplicationContext(), CorrectCircleActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }

        // A CORRECT_BOX1 item reopens this same activity class as a fresh instance, and the
        // current instance finishes.
        if (ditem.getType().equals("CORRECT_BOX1")) {

            Intent actvity = new Intent(getApplicationContext(), CorrectBoxActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }

        if (ditem.getType().equals("DEFINATION")) {

            Intent actvity = new Intent(getApplicationContext(), DefinitionActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

        }
        // isFinishing is true only if a branch above called finish. Otherwise ditem is reset so
        // that later button taps count from the item still on screen.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");


    }

    /**
     * Mirrors refreshActivity but moves to question number minus one. Each branch also applies a
     * slide animation to the switch.
     */
    void refreshActivityBack() {

        DatabaseConnector con = new DatabaseConnector(getApplicationContext());


        // ditem is replaced before the type is checked. If no branch below matches, this screen
        // stays open and ditem goes back to this screen's item.
        ditem = con.getData(ditem.getQuestionno() - 1);


        if (ditem.getType().equals("FILL_BLANK")) {

            Intent actvity = new Intent(getApplicationContext(), SelectWords.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);

            startActivity(actvity);
            finish();

            // This call comes right after startActivity and finish, so the slide_out and slide_in
            // animations apply to this transition.
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }


        if (ditem.getType().equals("OPTIONS")) {

            Intent actvity = new Intent(getApplicationContext(), OptionsActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }

        if (ditem.getType().equals("MISSING_LETTER")) {

            Intent actvity = new Intent(getApplicationContext(), FindwordsActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }

        if (ditem.getType().equals("CIRCLE_ANSWER")) {

            Intent actvity = new Intent(getApplicationContext(), CorrectCircleActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }

        if (ditem.getType().equals("CORRECT_BOX1")) {

            Intent actvity = new Intent(getApplicationContext(), CorrectBoxActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }

        if (ditem.getType().equals("DEFINATION")) {

            Intent actvity = new Intent(getApplicationContext(), DefinitionActivity.class);


            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);

            actvity.putExtras(extras);
            startActivity(actvity);
            finish();

            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }
        // When no branch matched, the previous item was only read to check its type. Resetting
        // ditem keeps the screen and its state in step.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");


    }
}
