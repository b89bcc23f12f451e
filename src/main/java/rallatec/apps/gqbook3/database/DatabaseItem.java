/*
 * Carries one question's twelve values between screens as a Parcelable. The public constructor
 * takes them from DatabaseConnector's query, and writeToParcel flattens them. CREATOR rebuilds
 * them through the Parcel constructor, which reads them back in the same order. The getters only
 * return fields, and no code in the class changes a field after construction.
 */
package rallatec.apps.gqbook3.database;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One question of the book as stored in the questions table. Every screen receives it as a
 * Parcelable under the "item" extra. A null options value stays null through the parcel, since
 * SelectWords tells a typed answer from a list of choices by it.
 */
public class DatabaseItem implements Parcelable {

    /**
     * Question number the item was asked for. getData keeps it even when the questions table has
     * no row for it.
     */
    private int questionno;
    /**
     * left and right hold a MATCH item's comma lists, as "cow,hen,bee" and "egg,honey,milk" for
     * question 6 in BookTest.
     */
    private String type, bookheader, questionheader, title, options, answer, image, audio,
            definition, left, right;

    public DatabaseItem(int questionno, String type, String bookheader, String questionheader,
                        String title, String options, String answer, String image, String audio,
                        String definition, String left, String right) {
        this.questionno = questionno;
        this.type = type;
        this.bookheader = bookheader;
        this.questionheader = questionheader;
        this.title = title;
        this.options = options;
        this.answer = answer;
        this.image = image;
        this.audio = audio;
        this.definition = definition;
        this.left = left;
        this.right = right;
    }

    /**
     * Reads the int first, then the eleven strings in field order. Parcel.readString gives back
     * null where writeString wrote null, which is how options stays null.
     */
    protected DatabaseItem(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * Android finds this static field by its name when it rebuilds an item from an intent extra.
     */
    public static final Creator<DatabaseItem> CREATOR = new Creator<DatabaseItem>() {
        @Override
        public DatabaseItem createFromParcel(Parcel in) {
            return new DatabaseItem(in);
        }

        @Override
        public DatabaseItem[] newArray(int size) {
            return new DatabaseItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must be the one the Parcel constructor reads in.
        dest.writeInt(questionno);
        dest.writeString(type);
        dest.writeString(bookheader);
        dest.writeString(questionheader);
        dest.writeString(title);
        dest.writeString(options);
        dest.writeString(answer);
        dest.writeString(image);
        dest.writeString(audio);
        dest.writeString(definition);
        dest.writeString(left);
        dest.writeString(right);
    }

    /**
     * Nothing written is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getQuestionno() {
        return questionno;
    }

    public String getType() {
        return type;
    }

    public String getBookheader() {
        return bookheader;
    }

    public String getQuestionheader() {
        return questionheader;
    }

    public String getTitle() {
        return title;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public String getDefinition() {
        return definition;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }
}
