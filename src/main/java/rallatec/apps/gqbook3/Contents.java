/*
 * Shows eight lists whose rows come from string-array resources, and plays a looping background
 * track while the screen is open. Each list's click listener maps a row position to a fixed
 * numeric id and hands it to runActivity. runActivity loads that record through DatabaseConnector
 * and starts the screen tied to the record's type string, passing the record along as a Parcelable
 * extra. The connector and player are fields created in onCreate, so runActivity and the back and
 * destroy handlers rely on onCreate having run first.
 */
package rallatec.apps.gqbook3;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;
import rallatec.apps.gqbook3.utils.Utility;

public class Contents extends AppCompatActivity {

    /**
     * Created in onCreate and used by runActivity to look up records by id, so runActivity must
     * not be called before onCreate.
     */
    DatabaseConnector dc;
    /**
     * Background player; it is created and started in onCreate and released by onBackPressed or
     * onDestroy.
     */
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);

        dc = new DatabaseConnector(getApplicationContext());
        // The raw resource is resolved by the name musicbox at runtime rather than through R.raw.
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("musicbox", "raw",
                getApplicationContext().getPackageName()));
        mp.start();
        // Looping applies to the track that is already playing, so it repeats until it is stopped
        // or released.
        mp.setLooping(true);
        // The left channel is given 2F and the right channel 0F, so the right channel is silent.
        mp.setVolume(2F, 0F);

        // Each of the eight blocks below follows the same pattern: read a string array, show it
        // with the platform's one-line item layout, size the list, then map row positions to
        // record ids.
        ListView list1 = findViewById(R.id.list1);
        String texts[] = getResources().getStringArray(R.array.healthiswealth);
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts);
        list1.setAdapter(arrayAdapter1);
        // Sizing runs after setAdapter, once the list already holds its rows.
        Utility.setListViewHeightBasedOnItems(list1);
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens record 1 and position 1 opens record 25. Any other position
                // matches no case, so that tap does nothing. The ids are fixed here, so reordering
                // the string array changes which row opens which record.
                switch (position) {
                    case 0:
                        runActivity(1);
                        break;
                    case 1:
                        runActivity(25);
                        break;

                }
            }
        });

        ListView list2 = findViewById(R.id.list2);
        String texts2[] = getResources().getStringArray(R.array.myanimalsafari);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts2);
        list2.setAdapter(arrayAdapter2);
        Utility.setListViewHeightBasedOnItems(list2);
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme as the first list: rows 0 and 1 open records 3 and 121, and other
                // rows are ignored.
                switch (position) {
                    case 0:
                        runActivity(3);
                        break;
                    case 1:
                        runActivity(121);
                        break;

                }
            }
        });

        ListView list3 = findViewById(R.id.list3);
        String texts3[] = getResources().getStringArray(R.array.ilovemyhome);
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts3);
        list3.setAdapter(arrayAdapter3);
        Utility.setListViewHeightBasedOnItems(list3);
        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Four rows map, in order, to records 23, 42, 130 and 175.
                switch (position) {
                    case 0:
                        runActivity(23);
                        break;
                    case 1:
                        runActivity(42);
                        break;
                    case 2:
                        runActivity(130);
                        break;
                    case 3:
                        runActivity(175);
                        break;
                }
            }
        });

        ListView list4 = findViewById(R.id.list4);
        String texts4[] = getResources().getStringArray(R.array.entertainmenttime);
        ArrayAdapter<String> arrayAdapter4 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts4);
        list4.setAdapter(arrayAdapter4);
        Utility.setListViewHeightBasedOnItems(list4);
        list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 and 1 open records 33 and 177; any further rows do nothing.
                switch (position) {
                    case 0:
                        runActivity(33);
                        break;
                    case 1:
                        runActivity(177);
                        break;

                }
            }
        });

        ListView list5 = findViewById(R.id.list5);
        String texts5[] = getResources().getStringArray(R.array.myactivity);
        ArrayAdapter<String> arrayAdapter5 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts5);
        list5.setAdapter(arrayAdapter5);
        Utility.setListViewHeightBasedOnItems(list5);
        list5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Three rows map, in order, to records 24, 94 and 111.
                switch (position) {
                    case 0:
                        runActivity(24);
                        break;
                    case 1:
                        runActivity(94);
                        break;
                    case 2:
                        runActivity(111);
                        break;

                }
            }
        });

        ListView list6 = findViewById(R.id.list6);
        String texts6[] = getResources().getStringArray(R.array.mycountrymyproud);
        ArrayAdapter<String> arrayAdapter6 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts6);
        list6.setAdapter(arrayAdapter6);
        Utility.setListViewHeightBasedOnItems(list6);
        list6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 3 open records 52, 101, 150 and 196.
                switch (position) {
                    case 0:
                        runActivity(52);
                        break;
                    case 1:
                        runActivity(101);
                        break;
                    case 2:
                        runActivity(150);
                        break;
                    case 3:
                        runActivity(196);
                        break;
                }
            }
        });

        ListView list7 = findViewById(R.id.list7);
        String texts7[] = getResources().getStringArray(R.array.testyouraptitude);
        ArrayAdapter<String> arrayAdapter7 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts7);
        list7.setAdapter(arrayAdapter7);
        Utility.setListViewHeightBasedOnItems(list7);
        list7.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This list has six cases, the most of any list here: rows 0 to 5 open records 63,
                // 76, 133, 141, 160 and 187. A row past 5 would be ignored.
                switch (position) {
                    case 0:
                        runActivity(63);
                        break;
                    case 1:
                        runActivity(76);
                        break;
                    case 2:
                        runActivity(133);
                        break;
                    case 3:
                        runActivity(141);
                        break;
                    case 4:
                        runActivity(160);
                        break;
                    case 5:
                        runActivity(187);
                        break;


                }
            }
        });

        ListView list8 = findViewById(R.id.list8);
        String texts8[] = getResources().getStringArray(R.array.knowyour);
        ArrayAdapter<String> arrayAdapter8 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, texts8);
        list8.setAdapter(arrayAdapter8);
        Utility.setListViewHeightBasedOnItems(list8);
        list8.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 4 open records 71, 84, 88, 131 and 179.
                switch (position) {
                    case 0:
                        runActivity(71);
                        break;
                    case 1:
                        runActivity(84);
                        break;
                    case 2:
                        runActivity(88);
                        break;
                    case 3:
                        runActivity(131);
                        break;
                    case 4:
                        runActivity(179);
                        break;
                }
            }
        });


    }

    /**
     * Fetches the record for iId and compares its type string with seven literals in turn. One
     * string equals at most one literal, so at most one screen starts; a type that matches none
     * starts nothing. Example: runActivity(25) loads record 25 and, if its type is MATCH, opens
     * MatchitemActivity with that record.
     */
    public void runActivity(int iId) {
        DatabaseItem item = dc.getData(iId);
        /**
         * Based on the item type, give the Activity assigned for the same
         */
        if (item.getType().equals("FILL_BLANK")) {
            // Every branch builds the same Intent: the record goes into a Bundle as a Parcelable
            // under the key "item", so each target screen receives it under that same key.
            Intent listIntent = new Intent(getApplicationContext(), SelectWords.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        if (item.getType().equals("OPTIONS")) {
            Intent listIntent = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        if (item.getType().equals("MISSING_LETTER")) {
            Intent listIntent = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        if (item.getType().equals("MATCH")) {
            Intent listIntent = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        if (item.getType().equals("CIRCLE_ANSWER")) {
            Intent listIntent = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        if (item.getType().equals("CORRECT_BOX1")) {
            Intent listIntent = new Intent(getApplicationContext(), CorrectBoxActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
        // Comparison is exact and case-sensitive, so the stored type must match this literal
        // character for character.
        if (item.getType().equals("DEFINATION")) {
            Intent listIntent = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            listIntent.putExtras(bundle);
            startActivity(listIntent);
        }
    }

    /**
     * Playback is stopped here and when the screen is destroyed. While the launched exercise
     * screens are open, the track keeps looping.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stop ends playback before release frees the player; after release, mp cannot be used
        // again.
        mp.stop();
        mp.release();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the screen is torn down.
        mp.release();
    }

}
