/*
 * Runs the game's StartGame class from target/classes in a child JVM and plays it through its
 * standard input and output like a user would. A daemon thread copies every output character into
 * a shared buffer, and expect searches that buffer from the cursor seen and moves the cursor past
 * each match, so expected texts must appear in order and each one is consumed once. answer sends
 * one line at a time. Each test calls start first, and the After hook kills the process.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;

/**
 * Plays the compiled game as its own process, answering each prompt only after it has appeared,
 * since the game opens a new Scanner on System.in at each prompt.
 */
public class GameTest {
    private static final String MENU_WRONG = "Неправильний ввiд, спробуйте ще раз:";
    /**
     * StringBuffer is synchronized because the pump thread appends to it while the test thread
     * reads it with toString.
     */
    private final StringBuffer output = new StringBuffer();
    /**
     * Index in output just past the last matched text, so it only grows.
     */
    private int seen;
    private Process game;
    private Writer input;

    private void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Uses the test's own java binary and UTF-8 so the Cyrillic prompts decode correctly.
        // Merging stderr puts error text into the same buffer.
        game = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", "target/classes", "StartGame")
                .redirectErrorStream(true).start();
        input = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8);
        Reader reader = new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8);
        Thread pump = new Thread(() -> {
            try {
                // Reads until end of stream when the game exits, and any read error just ends the
                // pump.
                for (int c; (c = reader.read()) != -1; ) {
                    output.append((char) c);
                }
            } catch (Exception ignored) {
            }
        });
        // Daemon, so a read that stays blocked does not keep the test JVM alive.
        pump.setDaemon(true);
        pump.start();
    }

    @After
    public void stop() {
        game.destroyForcibly();
    }

    /** Waits for the first of the texts to appear after what was seen, and returns it. */
    private String expect(String... texts) throws InterruptedException {
        while (true) {
            String now = output.toString();
            String first = null;
            // The earliest position wins, so if the wrong message is found at 120 and the guessed
            // message at 200, the wrong message is returned.
            int at = Integer.MAX_VALUE;
            for (String text : texts) {
                int i = now.indexOf(text, seen);
                if (i >= 0 && i < at) {
                    at = i;
                    first = text;
                }
            }
            if (first != null) {
                // A match at index 40 of length 10 sets seen to 50, so the next search starts
                // after it.
                seen = at + first.length();
                return first;
            }
            // Polls every 10 ms with no limit of its own, and the test timeout ends a wait for
            // text that never appears.
            Thread.sleep(10);
        }
    }

    private void answer(String line) throws Exception {
        // The newline completes the line the game reads, and flush is needed because
        // OutputStreamWriter buffers.
        input.write(line + "\n");
        input.flush();
    }

    private void expectMenu() throws Exception {
        expect("Guess the number game");
        expect("1. Українська(Ukrainian)");
        expect("2. English");
        expect("3. Русский(Russian)");
    }

    /** One language's round: its menu choice and the texts it prints. */
    private record Language(String choice, String selected, String prompt, String wrong, String guessed,
            String again, String goodbye) {
    }

    private static final Language UKRAINIAN = new Language("1", "Ви обрали українську мову",
            "Вгадайте число вiд 1 до 5:", "Неправильно, спробуйте ще:", "Ви вгадали!",
            "Хочете зiграти ще раз? (y/n)", "До побачення!");
    private static final Language ENGLISH = new Language("2", "You have selected English language",
            "Guess the number from 1 to 5:", "Wrong, try again:", "You guessed!",
            "Do you want to play again? (y/n)", "Goodbye!");
    private static final Language RUSSIAN = new Language("3", "Вы выбрали русский язык",
            "Угадайте число от 1 до 5:", "Неправильно, попробуйте еще:", "Вы угадали!",
            "Хотите сыграть еще раз? (y/n)", "До свидания!");

    /** Picks the language, guesses out of range, then 1, 2, ... until right, up to the play-again prompt. */
    private void playRound(Language language) throws Exception {
        expectMenu();
        answer(language.choice());
        expect(language.selected());
        expect(language.prompt());
        // 9 is outside 1 to 5, so the wrong message must appear before the real guesses begin.
        answer("9");
        expect(language.wrong());
        int guess = 1;
        do {
            answer(String.valueOf(guess++));
        } while (expect(language.wrong(), language.guessed()).equals(language.wrong()));
        expect(language.again());
    }

    /** Answers n: the language's goodbye, and exit code 0. */
    private void quit(Language language) throws Exception {
        answer("n");
        expect(language.goodbye());
        // waitFor blocks until the process exits and returns its exit code.
        assertEquals(0, game.waitFor());
    }

    @Test(timeout = 20000)
    public void menuRejectsChoiceOutsideOneToThree() throws Exception {
        start();
        expectMenu();
        answer("7");
        expect(MENU_WRONG);
        expectMenu();
        answer("2");
        expect(ENGLISH.selected());
    }

    @Test(timeout = 20000)
    public void ukrainianRoundEndsWithGoodbye() throws Exception {
        start();
        playRound(UKRAINIAN);
        quit(UKRAINIAN);
    }

    @Test(timeout = 20000)
    public void englishRoundEndsWithGoodbye() throws Exception {
        start();
        playRound(ENGLISH);
        quit(ENGLISH);
    }

    @Test(timeout = 20000)
    public void russianRoundEndsWithGoodbye() throws Exception {
        start();
        playRound(RUSSIAN);
        quit(RUSSIAN);
    }

    @Test(timeout = 30000)
    public void playAgainReturnsToMenuForAnotherLanguage() throws Exception {
        start();
        playRound(UKRAINIAN);
        // An answer other than y or n gives the menu error text, and then the same language asks
        // again.
        answer("maybe");
        expect(MENU_WRONG);
        expect(UKRAINIAN.again());
        answer("y");
        playRound(ENGLISH);
        quit(ENGLISH);
    }
}
