/*
 * Shows one fill-in-the-blank item, passed in the launching Intent under "item": a header, an
 * optional picture, an optional audio clip, and a sentence whose blank the learner fills by
 * tapping it. onCreate copies the item's answer, options, audio name and sentence pattern into
 * fields that the click handlers read later. Tapping the sentence opens showClueBox, which either
 * lists the comma-separated options or asks for typed text. It then rewrites the sentence with the
 * choice in green or red and plays a matching sound. The forward and back buttons stop audio, load
 * the neighbouring item through DatabaseConnector and open the activity for its type.
 */
package rallatec.apps.gqbook3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

public class SelectWords extends AppCompatActivity {

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // super finishes the activity first, then the clip is stopped so it does not keep sounding
        // while the screen closes; onDestroy releases the player afterwards.
        if (mPlayer != null && mPlayer.isPlaying() ) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources, and nulling the field keeps the null checks in the
        // other handlers away from a released player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * The item on screen; the navigation methods overwrite it with the neighbour they load and put
     * the Intent's item back if they do not leave.
     */
    DatabaseItem ditem;
    /**
     * Read only as the index into R.array.images below; as an int field it starts at 0.
     */
    int count;

    TextView question_header,questionHeader;
    FloatingActionButton floatingActionButton,floatingActionButtonMp3,floatingActionButtonBack;

    ImageView mainimage;
    TextView txtcluebox;
    /**
     * clue holds the comma-separated options, or null to ask for typed text; correctans is the
     * value every choice is compared against.
     */
    String clue,correctans;
    private MediaPlayer mPlayer;
    /**
     * Starts as "play"; the first playMp3 call with a non-empty name switches it to "start", and
     * the next one, which released the player, back to "play".
     */
    String buttontype = "play";
    /**
     * sound names a raw audio resource for playMp3; message is a format pattern whose placeholder
     * receives the blank or the chosen answer.
     */
    String sound,message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_words);

        final Intent intent = getIntent();
        // Every later step reads this item, so the launching Intent has to carry it under "item".
        ditem = intent.getParcelableExtra("item");
        correctans = ditem.getAnswer();

        question_header = findViewById(R.id.txtchapter);
        question_header.setText(ditem.getBookheader());

        sound=ditem.getAudio();

        floatingActionButtonMp3 = findViewById(R.id.floatingActionButton_mp3);

        final String q_image_name = "@drawable/" +  ditem.getImage();
        // Resolves the picture name to a drawable id at run time; getIdentifier returns 0 when no
        // drawable has that name.
        int questionImageid = SelectWords.this.getResources().getIdentifier(q_image_name, "drawable",SelectWords.this.getApplicationContext().getPackageName());

        final int imageid = SelectWords.this.getResources().getIntArray(R.array.images)[count];

        message=ditem.getTitle();

        questionHeader = findViewById(R.id.question_header);
        questionHeader.setText(ditem.getQuestionheader());
        clue = ditem.getOptions();

        floatingActionButton = findViewById(R.id.floatingActionButton) ;
        floatingActionButtonBack = findViewById(R.id.floatingActionButton_back) ;

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying() ) {
                    mPlayer.stop();
                }
                refreshActivity();
            }
        });

        floatingActionButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null && mPlayer.isPlaying() ) {
                    mPlayer.stop();
                }
                refreshActivityBack();


            }
        });

        floatingActionButtonMp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    playMp3(sound);

                }catch (Exception e){}
            }
        });


        mainimage = findViewById(R.id.mainimage);
        // The picture is hidden when either the answer or the image name is a single space; the
        // second check cannot undo a GONE set by the first, because setImageResource leaves
        // visibility alone.
        if (ditem.getAnswer().equals(" ")) {
            mainimage.setVisibility(View.GONE);
        }else{
            mainimage.setImageResource(questionImageid);
        }
        if (ditem.getImage().equals(" ")) {
            mainimage.setVisibility(View.GONE);
        }else{
            mainimage.setImageResource(questionImageid);
        }
        txtcluebox = findViewById(R.id.txtcluebox);
        // Before any choice, the pattern's placeholder is filled with a row of dots to show the
        // blank.
        txtcluebox.setText(String.format(message, "....................."));
        txtcluebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClueBox();
            }
        });



    }
    /**
     * Loads the item numbered one below this one and opens the screen for its type, finishing this
     * one. Type names are matched exactly as stored, and DISCOVERING and PICTURE_DICTIONARY also
     * open MatchitemActivity. A type with no branch leaves this screen open on its own item.
     */
    void refreshActivityBack(){

        DatabaseConnector dbConnector = new DatabaseConnector(getApplicationContext());
        // The previous item is taken to be the one numbered one lower, and ditem is replaced
        // before the type checks read it.
        ditem = dbConnector.getData(ditem.getQuestionno()-1);
        // The checks are separate ifs, not else-ifs; since a type string equals at most one
        // constant, at most one branch starts an activity.
        if(ditem.getType().equals("FILL_BLANK")){
            Intent i = new Intent(getApplicationContext(), SelectWords.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            // Called after finish() so the given slide animations replace the default transition.
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("OPTIONS")){
            Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("MISSING_LETTER")){
            Intent i = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }

        if(ditem.getType().equals("MATCH")){
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }

        if(ditem.getType().equals("CIRCLE_ANSWER")){
            Intent i = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }

        if(ditem.getType().equals("DISCOVERING")){
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("PICTURE_DICTIONARY")){
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("CORRECT_BOX1")){
            Intent i = new Intent(getApplicationContext(), CorrectBoxActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("DEFINATION")){
            Intent i = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        // isFinishing() is true only after a branch called finish(); otherwise the neighbour
        // loaded above is dropped, so the next press counts from the shown item's number again.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");


    }
    /**
     * Loads the item numbered one above, except for the jump below, and opens the screen for its
     * type without a custom animation. Only FILL_BLANK, MATCH, CIRCLE_ANSWER, OPTIONS,
     * MISSING_LETTER and DEFINATION are routed. Any other type leaves this screen in place, on its
     * own item.
     */
    void refreshActivity(){

        DatabaseConnector dbConnector = new DatabaseConnector(getApplicationContext());

        // question 206 jumps back to question 63
        if (ditem.getQuestionno()==206)
        {
            ditem =dbConnector.getData(63);
        }else{
            ditem =dbConnector.getData(ditem.getQuestionno()+1);
        }

        if(ditem.getType().equals("FILL_BLANK")){
            Intent i = new Intent(getApplicationContext(), SelectWords.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }

        if(ditem.getType().equals("MATCH")){
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }

        if(ditem.getType().equals("CIRCLE_ANSWER")){
            Intent i = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }

        if(ditem.getType().equals("OPTIONS")){
            Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }
        if(ditem.getType().equals("MISSING_LETTER")){
            Intent i = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }
        if(ditem.getType().equals("DEFINATION")){
            Intent i = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle extras = new Bundle();
            extras.putParcelable("item", ditem);
            i.putExtras(extras);
            startActivity(i);
            finish();
        }
        // As in refreshActivityBack, when no branch finished the screen ditem returns to the
        // Intent's item, so a repeated tap computes the next number from the item still shown.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");


    }
    String[] items;

    /**
     * Opens one of two answer dialogs depending on clue, and each way ends by rewriting txtcluebox
     * with the choice placed into message and coloured by whether it equals correctans.
     */
    void showClueBox() {



        // With no options string there is nothing to pick from, so the learner types the word
        // instead.
        if (clue==null)
        {

            final AlertDialog.Builder builder = new AlertDialog.Builder(SelectWords.this);
            // Inflated against the content view with attachToRoot false, so layout params resolve
            // without the view being added there; the dialog hosts it.
            View view1 = LayoutInflater.from(SelectWords.this).inflate(R.layout.dialog_fill_blank,
                    findViewById(android.R.id.content), false);
            builder.setView(view1);
            final AlertDialog dialog = builder.create();

            final EditText editText = view1.findViewById(R.id.fill_blank_answer);
            TextView ok = view1.findViewById(R.id.ok_text);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Input is upper-cased before the exact comparison, so it matches only when the
                // stored answer is upper case too; typing "cat" yields "CAT".
                String object = editText.getText().toString().toUpperCase();

                        // An empty entry restores the dotted blank instead of grading, so
                        // confirming with nothing typed clears an earlier answer.
                        if (object.equals(""))
                        {
                            txtcluebox.setText(String.format(message,"....................."));
                        }
                        else
                        {
                            if (object.equals(correctans)) {

                                try {
                                    // A short-lived player per result; any exception, for example
                                    // from a missing "correct" resource, is swallowed so the
                                    // coloured text below still appears.
                                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
                                    mp.start();
                                    // No field keeps this player, so it releases itself when the
                                    // clip ends.
                                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.stop();
                                            mp.release();
                                        }

                                    });
                                } catch (Exception e) {
                                }
                                // The answer is wrapped in HTML and the whole pattern goes through
                                // Html.fromHtml, so the answer shows green, bold and underlined
                                // inside the sentence.
                                txtcluebox.setText(Html.fromHtml(String.format(message,
                                        "<font color='green'><b><u>" + object + "</u></b></font>")));
                            } else {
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


                                txtcluebox.setText(Html.fromHtml(String.format(message, "<font color='red'><b><u>" + object + "</u></b></font>")));

                            }
                        }



                    // The dialog closes after every OK tap, graded or not.
                    dialog.dismiss();

                }
            });
            dialog.show();
        }else
        {
            // Splits on bare commas with no trimming: "RED, BLUE" gives "RED" and " BLUE", and the
            // second can never equal "BLUE".
            items = clue.split(",");
            // split drops trailing empty strings, so a clue of only commas such as ",," yields
            // zero items and no dialog opens, while an empty clue yields one empty item.
            if (items.length != 0) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialoglayout = inflater.inflate(R.layout.dialog_cluebox, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectWords.this);
                builder.setView(dialoglayout);
                // Not cancelable, so it closes only through a button or a list tap; both buttons
                // just dismiss without changing the sentence.
                builder.setCancelable(false);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
                // Looked up on the dialog after show(), once its content has been installed; the
                // list shows the items field.
                final ListView list = dialog.findViewById(R.id.list1);
                list.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_list_item_1, items));

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                        // position indexes items, which still holds this split because the field
                        // is reassigned only when the box is opened again.
                        String object = items[position];

                        // Compared exactly, with no case change, unlike the typed path.
                        if (object.equals(correctans)) {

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

                            txtcluebox.setText(Html.fromHtml(String.format(message,
                                    "<font color='green'><b><u>" + object + "</u></b></font>")));
                        } else {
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

                            txtcluebox.setText(Html.fromHtml(String.format(message,
                                    "<font color='red'><b><u>" + object + "</u></b></font>")));
                        }
                        // Any pick closes the dialog, so each opening grades one choice; choosing
                        // again means tapping the sentence again.
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Works as a toggle: every call first releases the current player, and only the "play" state
     * creates a new one. Example: taps 1, 2 and 3 give playback, silence, and playback from the
     * beginning again.
     */
    private void playMp3(String mp3file) {


        // Releasing first is what silences the clip on the second tap, since the "start" branch
        // below creates nothing new.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        // An empty audio name skips playback and leaves buttontype unchanged, after any old player
        // was released above.
        if (!"".equals(mp3file))
        {

            if (buttontype.equals("play")){
                buttontype="start";
                // The raw resource is looked up by name at run time; create returns a prepared
                // player, so start can follow at once.
                mPlayer = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier(mp3file, "raw", getPackageName()));
                mPlayer.start();
            }else if(buttontype.equals("start")){
                if (buttontype.equals("pause")){

                }else{
                    buttontype = "play";
                }

            }
        }
    }

}
