package rallatec.apps.gqbook3;

/**
 * Shows a MISSING_LETTER item: its title is the word with the missing letters as the blank, and
 * the letters typed are checked against the answer as SelectWords does for a typed answer.
 */
public class FindwordsActivity extends SelectWords {
}
