/*
 * Shows a two-choice question made of a picture, a title and two text buttons. Tapping the button
 * whose text equals the stored answer plays a "correct" sound and toast, and tapping the other
 * plays "wrong". onCreate reads the question from the "item" extra, fills the headers and picture,
 * and wires the next and back buttons. It ends with fillUI, which sets the picture again, fills
 * the buttons and attaches their handlers. The next and back buttons load the neighbouring
 * question number through one shared database connector and open its screen, but only for the
 * OPTIONS, FILL_BLANK and DEFINATION types.
 */
package rallatec.apps.gqbook3;

import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

public class OptionsActivity extends AppCompatActivity {

    TextView type;
    TextView txtquestion;
    ImageView mainimage;
    TextView btn1;
    TextView btn2;
    /**
     * correctans is the whole answer string compared against button text; count comes from the
     * "count" extra, 0 when absent.
     */
    String correctans;int count;
    FloatingActionButton floatingActionButton;
    FloatingActionButton floatingActionButtonBack;
    DatabaseItem ditem;
TextView question_header;
/**
 * One connector made in onCreate serves every navigation click.
 */
DatabaseConnector dc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        dc=new DatabaseConnector(getApplicationContext());
        // The "item" extra is required; the next lines dereference it.
        ditem=getIntent().getParcelableExtra("item");
        question_header=findViewById(R.id.txtchapter);
        question_header.setText(ditem.getBookheader());
        correctans=ditem.getAnswer();
        txtquestion=findViewById(R.id.txtquestion);
        type=findViewById(R.id.multi_type);
        type.setText(ditem.getQuestionheader());
        btn1=findViewById(R.id.btn1);
        btn2=findViewById(R.id.btn2);
        mainimage=findViewById(R.id.mainimage);
        // fillUI sets this picture again from the bare name, and since it runs later, its lookup
        // decides what is shown.
        int id1 = getResources().getIdentifier("@drawable/"+ditem.getImage(), "drawable", getApplicationContext().getPackageName());
        mainimage.setImageResource(id1);
        count=getIntent().getIntExtra("count",0);



        floatingActionButton=findViewById(R.id.floatingActionButton);
        floatingActionButtonBack=findViewById(R.id.floatingActionButton_back);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// ditem is replaced before the type check. If the next question's type is none of the three below,
// this screen stays open and ditem goes back to its own question.
ditem=dc.getData(ditem.getQuestionno()+1);
                // Example: on question 4 the click loads 5; if 5 is "OPTIONS", a new
                // OptionsActivity for 5 replaces this one.
                if (ditem.getType().equals("OPTIONS")) {
                    Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                }

                if (ditem.getType().equals("FILL_BLANK")) {
                    Intent in = new Intent(OptionsActivity.this, SelectWords.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    in.putExtras(b);
                    startActivity(in);
                    finish();

                }
                if (ditem.getType().equals("DEFINATION")) {
                    Intent i = new Intent(getApplicationContext(), DefinitionActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                }

                if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
            }
        });
        floatingActionButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the forward handler for question number minus one, with the same three
                // types, and adds the slide animation right after each finish().
                ditem=dc.getData(ditem.getQuestionno()-1);
                if (ditem.getType().equals("OPTIONS")) {
                    Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                }

                if (ditem.getType().equals("FILL_BLANK")) {
                    Intent in = new Intent(OptionsActivity.this, SelectWords.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    in.putExtras(b);
                    startActivity(in);
                    finish();
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                }
                if (ditem.getType().equals("DEFINATION")) {
                    Intent i = new Intent(getApplicationContext(), DefinitionActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("item", ditem);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
                }
                // Reached with this screen still open only when the previous question's type was
                // none of the three, so ditem is restored for later clicks.
                if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
            }
        });
        // fillUI needs ditem and every view found above, so it runs last.
        fillUI();
    }

    /**
     * Fills the title, the picture and the two buttons from ditem and attaches their answer
     * checks. The handlers read correctans at click time, not when they are attached.
     */
    void fillUI(){
        TypedArray images2 = getResources().obtainTypedArray(R.array.images2);
        images2.getDrawable(count);
        images2.recycle();
        int id1 = getResources().getIdentifier(ditem.getImage(), "drawable", getApplicationContext().getPackageName());
        mainimage.setImageResource(id1);
        txtquestion.setText(ditem.getTitle());
        // Only the first two comma-separated options are shown, and at least two are needed or
        // options[1] throws. split does not trim, so "cat, dog" gives " dog" with a leading space,
        // which would not equal an answer of "dog".
        String options[] = ditem.getOptions().split(",");
        correctans=ditem.getAnswer();
        btn1.setText(options[0]);
        btn2.setText(options[1]);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive match of the whole button text against the stored answer.
                if (btn1.getText().toString().equals(correctans))
                {
                    try {

                        // create returns null when the raw sound is missing, and the empty catch
                        // then skips the sound while the toast still shows. Each player releases
                        // itself when done.
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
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

                    Toast.makeText(OptionsActivity.this,"Correct Answer",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try {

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
                    Toast.makeText(OptionsActivity.this,"Wrong Answer",Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the first button, applied to the second option.
                if (btn2.getText().toString().equals(correctans))
                {
                    try {

                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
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
                    Toast.makeText(OptionsActivity.this,"Correct Answer",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try {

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
                    Toast.makeText(OptionsActivity.this,"Wrong Answer",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
