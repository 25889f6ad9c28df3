/*
 * Copies System.out into a buffer between watch() and stop(), so a test can wait for the
 * verification code printed for an account or check that some text was printed. codeFor polls take
 * through Replies.await, which idles the main looper between tries. take deletes the buffer from
 * its start through the matched line, earlier lines included, so each code is returned only once
 * and deleted text no longer counts for printed().
 */
package testutil;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The verification codes that the server stand-in "mails": it prints them to System.out, so this
 * copies what is printed while a test runs and reads the codes (and other notes) from it.
 */
public final class MailedCodes {

    private static final Pattern MAIL = Pattern.compile("\\[mail to (\\S+)\\] Your verification code is (\\d+)");

    private final PrintStream original = System.out;
    /**
     * A StringBuffer, because server threads print while the test thread reads; take also locks it
     * so that the match and the delete see the same contents.
     */
    private final StringBuffer printed = new StringBuffer();

    private MailedCodes() {
    }

    /** Starts copying System.out; stop() ends it. */
    public static MailedCodes watch() {
        MailedCodes codes = new MailedCodes();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                codes.original.write(b);
                // Each byte becomes one char, so ASCII text such as the mail line reads back as
                // printed, but multi-byte characters do not.
                codes.printed.append((char) b);
            }
        }, true));
        return codes;
    }

    public void stop() {
        System.setOut(original);
    }

    /** Runs the main looper until a code was mailed to the account and returns it (read once). */
    public String codeFor(String account) {
        String[] code = new String[1];
        Replies.await(() -> (code[0] = take(account)) != null);
        return code[0];
    }

    /** Whether the server printed text since watch(), as it prints what a real service passes on. */
    public boolean printed(String text) {
        return printed.indexOf(text) >= 0;
    }

    private String take(String account) {
        synchronized (printed) {
            Matcher m = MAIL.matcher(printed);
            // The first line for this account wins, so two codes mailed to it are returned oldest
            // first.
            while (m.find()) {
                if (m.group(1).equals(account)) {
                    String code = m.group(2);
                    printed.delete(0, m.end());
                    return code;
                }
            }
            return null;
        }
    }
}
