import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStreamReader;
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
    private final StringBuffer output = new StringBuffer();
    private int seen;
    private Process game;
    private Writer input;

    private void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        game = new ProcessBuilder(java, "-Dfile.encoding=UTF-8", "-cp", "target/classes", "StartGame")
                .redirectErrorStream(true).start();
        input = new java.io.OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8);
        Reader reader = new InputStreamReader(game.getInputStream(), StandardCharsets.UTF_8);
        Thread pump = new Thread(() -> {
            try {
                for (int c; (c = reader.read()) != -1; ) {
                    output.append((char) c);
                }
            } catch (Exception ignored) {
            }
        });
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
            int at = Integer.MAX_VALUE;
            for (String text : texts) {
                int i = now.indexOf(text, seen);
                if (i >= 0 && i < at) {
                    at = i;
                    first = text;
                }
            }
            if (first != null) {
                seen = at + first.length();
                return first;
            }
            Thread.sleep(10);
        }
    }

    private void answer(String line) throws Exception {
        input.write(line + "\n");
        input.flush();
    }

    private void expectMenu() throws Exception {
        expect("Guess the number game");
        expect("1. Українська(Ukrainian)");
        expect("2. English");
        expect("3. Русский(Russian)");
    }

    /** Picks the language, guesses out of range, then 1, 2, ... until right, up to the play-again prompt. */
    private void playRound(String choice, String selected, String prompt, String wrong, String guessed,
            String again) throws Exception {
        expectMenu();
        answer(choice);
        expect(selected);
        expect(prompt);
        answer("9");
        expect(wrong);
        int guess = 1;
        do {
            answer(String.valueOf(guess++));
        } while (expect(wrong, guessed).equals(wrong));
        expect(again);
    }

    private void quit(String goodbye) throws Exception {
        answer("n");
        expect(goodbye);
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
        expect("You have selected English language");
    }

    @Test(timeout = 20000)
    public void ukrainianRoundEndsWithGoodbye() throws Exception {
        start();
        playRound("1", "Ви обрали українську мову", "Вгадайте число вiд 1 до 5:",
                "Неправильно, спробуйте ще:", "Ви вгадали!", "Хочете зiграти ще раз? (y/n)");
        quit("До побачення!");
    }

    @Test(timeout = 20000)
    public void englishRoundEndsWithGoodbye() throws Exception {
        start();
        playRound("2", "You have selected English language", "Guess the number from 1 to 5:",
                "Wrong, try again:", "You guessed!", "Do you want to play again? (y/n)");
        quit("Goodbye!");
    }

    @Test(timeout = 20000)
    public void russianRoundEndsWithGoodbye() throws Exception {
        start();
        playRound("3", "Вы выбрали русский язык", "Угадайте число от 1 до 5:",
                "Неправильно, попробуйте еще:", "Вы угадали!", "Хотите сыграть еще раз? (y/n)");
        quit("До свидания!");
    }

    @Test(timeout = 30000)
    public void playAgainReturnsToMenuForAnotherLanguage() throws Exception {
        start();
        playRound("1", "Ви обрали українську мову", "Вгадайте число вiд 1 до 5:",
                "Неправильно, спробуйте ще:", "Ви вгадали!", "Хочете зiграти ще раз? (y/n)");
        answer("maybe");
        expect(MENU_WRONG);
        expect("Хочете зiграти ще раз? (y/n)");
        answer("y");
        playRound("2", "You have selected English language", "Guess the number from 1 to 5:",
                "Wrong, try again:", "You guessed!", "Do you want to play again? (y/n)");
        quit("Goodbye!");
    }
}
