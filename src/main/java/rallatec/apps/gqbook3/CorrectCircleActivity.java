/*
 * Shows one circle-the-answer question passed in under the "item" extra and lets the user tap one
 * of four answer images to mark it right or wrong. onCreate splits the item's comma-separated
 * image names and option texts, then shows a single main image, three or four question images, or
 * three or four option labels depending on how many parts each string yields. Each tap calls
 * checkAnswer with that option's letter, which plays a sound and swaps the tapped image for a
 * check or a cross. The two floating buttons load the neighbouring question by number and hand it
 * to the activity that matches its type.
 */
package rallatec.apps.gqbook3;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

public class CorrectCircleActivity extends AppCompatActivity {

    FloatingActionButton floatingActionButton,floatingActionButtonBack;
    TextView type,ques;
    String option;///////// comma separated option texts
    String correctans,imageNames;//////////// database answer and images
    ImageView optionA,optionB,optionC,optionD,imageQuesA,imageQuesB,imageQuesC,imageQuesD,mainImage,borderImg;
    TextView textQuesA,textQuesB,textQuesC,textQuesD,question_header;
    /**
     * Pieces of imageNames after splitting on commas; stays null when imageNames is a single
     * space.
     */
    String[] images;
    /**
     * Pieces of option after splitting on commas; stays null when option is empty.
     */
    String[] options;
    /**
     * Item on screen; the navigation methods overwrite it with the neighbouring item and restore
     * it from the intent when no activity opens.
     */
    DatabaseItem ditem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_circle);
        floatingActionButton = findViewById(R.id.floatingActionButton_correctcircle);
        floatingActionButtonBack = findViewById(R.id.floatingActionButton_correctcircle_back);
        type = findViewById(R.id.correctcircle_type);
        ques = findViewById(R.id.correctcircle_ques);
        optionA = findViewById(R.id.option_a);
        optionB = findViewById(R.id.option_b);
        optionC = findViewById(R.id.option_c);
        optionD = findViewById(R.id.option_d);
        imageQuesA = findViewById(R.id.image_ques_a);
        imageQuesB = findViewById(R.id.image_ques_b);
        imageQuesC = findViewById(R.id.image_ques_c);
        imageQuesD = findViewById(R.id.image_ques_d);
        borderImg = findViewById(R.id.border_img);
        textQuesA = findViewById(R.id.text_ques_a);
        textQuesB = findViewById(R.id.text_ques_b);
        textQuesC = findViewById(R.id.text_ques_c);
        textQuesD = findViewById(R.id.text_ques_d);
        mainImage = findViewById(R.id.main_image);

        // The caller must put the item under the "item" key, as the navigation methods in this
        // file do, because every value below is read from it.
        ditem = getIntent().getParcelableExtra("item");
        option = ditem.getOptions();
        correctans = ditem.getAnswer();
        imageNames = ditem.getImage();
        question_header = findViewById(R.id.txtchapter);
        question_header.setText(ditem.getBookheader());


        // A single space, not an empty string, marks an item with no images; for example "a,b,c"
        // splits into three names.
        if (!imageNames.equals(" ")) {

            images = imageNames.split(",");
            // Only a single name shows the main image; any other count hides it.
            if(images.length == 1)
            {
                // getIdentifier resolves the drawable by name at run time and returns 0 when no
                // drawable has that name.
                mainImage.setImageResource(getResources().getIdentifier("@drawable/"+images[0], "drawable",
                        getApplicationContext().getPackageName()));
            }else{
                mainImage.setVisibility(View.GONE);
            }
            // Three names fill question images A to C and hide D and its border, four fill all
            // four, and two or five or more leave the question images as the layout has them.
            if (images.length == 3) {
                imageQuesA.setImageResource(getResources().getIdentifier("@drawable/"+images[0], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesB.setImageResource(getResources().getIdentifier("@drawable/"+images[1], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesC.setImageResource(getResources().getIdentifier("@drawable/"+images[2], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesD.setVisibility(View.GONE);
                borderImg.setVisibility(View.GONE);
            }else if(images.length == 4) {
                imageQuesA.setImageResource(getResources().getIdentifier("@drawable/"+images[0], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesB.setImageResource(getResources().getIdentifier("@drawable/"+images[1], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesC.setImageResource(getResources().getIdentifier("@drawable/"+images[2], "drawable",
                        getApplicationContext().getPackageName()));
                imageQuesD.setImageResource(getResources().getIdentifier("@drawable/"+images[3], "drawable",
                        getApplicationContext().getPackageName()));
            }
        }else {
            mainImage.setVisibility(View.GONE);
        }
        // When options are present all four question images are hidden whatever the image branch
        // set, so those images only show for items whose option string is empty.
        if (!option.equals(""))
        {
            options = option.split(",");
            // Exactly three options hide the fourth label and the border; any other count takes
            // the four-label branch, which reads options[0] to options[3] and so needs at least
            // four parts.
            if(options.length == 3) {
                imageQuesA.setVisibility(View.GONE);
                imageQuesB.setVisibility(View.GONE);
                imageQuesC.setVisibility(View.GONE);
                imageQuesD.setVisibility(View.GONE);
                borderImg.setVisibility(View.GONE);
                textQuesA.setText(options[0]);
                textQuesB.setText(options[1]);
                textQuesC.setText(options[2]);
                textQuesD.setVisibility(View.GONE);
            }else {
                // The border is left visible here, unlike in the three-option branch.
                imageQuesA.setVisibility(View.GONE);
                imageQuesB.setVisibility(View.GONE);
                imageQuesC.setVisibility(View.GONE);
                imageQuesD.setVisibility(View.GONE);
                textQuesA.setText(options[0]);
                textQuesB.setText(options[1]);
                textQuesC.setText(options[2]);
                textQuesD.setText(options[3]);
            }
        }


        type.setText(ditem.getTitle());
        ques.setText(ditem.getQuestionheader());
        // Forward and back both finish this screen whenever the neighbouring item's type is one
        // they know.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshActivity();
            }
        });

        floatingActionButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshActivityBack();
            }
        });
        // Each answer image passes its own letter for checkAnswer to compare with the stored
        // answer; earlier marks are never cleared, so several images can show a check or cross at
        // once.
        optionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(optionA,"A");
            }
        });
        optionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(optionB,"B");
            }
        });
        optionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(optionC,"C");
            }
        });
        optionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(optionD,"D");
            }
        });


    }
    /**
     * Loads the question numbered one higher and opens the activity for its type, then finishes
     * this one. The type strings must match exactly, spelling included. If the type matches none
     * of them, nothing opens, and ditem goes back to this screen's item.
     */
    void refreshActivity()
    {
        DatabaseConnector dc = new DatabaseConnector(getApplicationContext());
        ditem = dc.getData(ditem.getQuestionno() + 1);
        // These are separate ifs rather than else-ifs; because the type strings differ, at most
        // one block runs, and the finish() inside it does not stop the later checks from being
        // evaluated.
        if(ditem.getType().equals("FILL_BLANK"))
        {
            Intent intent = new Intent(getApplicationContext(), SelectWords.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("OPTIONS"))
        {
            Intent intent = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("MISSING_LETTER"))
        {
            Intent intent = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("CIRCLE_ANSWER"))
        {
            Intent intent = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("DEFINATION"))
        {
            Intent intent = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("MATCH"))
        {
            Intent intent = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        // isFinishing() is true only when a block above called finish(); for example, from
        // question 7 with an unknown type at 8, ditem goes back to 7, so the next tap tries 8
        // again instead of 9.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }
    /**
     * Same dispatch as refreshActivity but for the question numbered one lower, and every branch
     * replaces the default transition with the slide animations.
     */
    void refreshActivityBack()
    {
        DatabaseConnector dc = new DatabaseConnector(getApplicationContext());
        ditem = dc.getData(ditem.getQuestionno()-1);
        if(ditem.getType().equals("FILL_BLANK"))
        {
            Intent intent = new Intent(getApplicationContext(), SelectWords.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            // Called right after startActivity and finish so that slide_out serves as the enter
            // animation and slide_in as the exit animation.
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("OPTIONS"))
        {
            Intent intent = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("MISSING_LETTER"))
        {
            Intent intent = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("CIRCLE_ANSWER"))
        {
            Intent intent = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("DEFINATION"))
        {
            Intent intent = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if(ditem.getType().equals("MATCH"))
        {
            Intent intent = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        // Same reset as the forward method: if no type matched, ditem returns to the item this
        // screen was opened with.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }
    /**
     * Compares the tapped letter with correctans exactly, so the stored answer must be one of "A"
     * to "D" in upper case; a match plays the raw sound named correct and draws check, anything
     * else plays wrong and draws cross.
     */
    void checkAnswer(ImageView option,String correct)
    {
        if (correctans.equals(correct))
        {
            // Any exception while creating or starting the sound is caught and ignored, so the
            // check mark below is drawn even when no sound plays.
            try{

                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), getResources()
                        .getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
                mediaPlayer.start(); // no need to call prepare(); create() does that for you

                // The player is stopped and released once playback ends, so each tap creates and
                // frees its own player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                });
            }
            catch (Exception e)
            {
            }

            option.setImageResource(getResources().getIdentifier("@drawable/check", "drawable", getApplicationContext().getPackageName()));        }
        else {
            try
            {
                MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), getResources()
                        .getIdentifier("wrong", "raw", getApplicationContext().getPackageName()));
                mediaPlayer.start(); // no need to call prepare(); create() does that for you

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                });
            }
            catch (Exception e)
            {
            }
            // The cross replaces the tapped option's image, and nothing in this screen restores
            // it.
            option.setImageResource(getResources().getIdentifier("@drawable/cross", "drawable", getApplicationContext().getPackageName()));        }
    }


}
