/*
 * Runs a console number-guessing game in Ukrainian, English or Russian. selectLanguage reads a
 * menu choice and calls the matching start method, which draws a target from 1 to 5 and reads
 * guesses through readNumber until one matches. The start method then calls its restart method,
 * where "y" goes back to selectLanguage and "n" ends the process through closeTerminal. Control
 * moves by nested calls rather than loops, so each new round or re-prompt adds stack frames. Each
 * method opens its own Scanner on System.in.
 */
import java.util.Random;
import java.util.Scanner;

class Game {
    void startGameUA() {
        Random random = new Random();
        Scanner scanner = new Scanner(System.in);
        System.out.println("Вгадайте число вiд 1 до 5: ");
        int guess = readNumber(scanner);
        // nextInt(1, 6) excludes its upper bound, so the target is 1 to 5 inclusive.
        int target = random.nextInt(1, 6);
        // A guess outside 1 to 5, or a word that is not a number, never matches and just reprompts.
        while (guess != target) {
            System.out.println("Неправильно, спробуйте ще: ");
            guess = readNumber(scanner);
        }
        System.out.println("Ви вгадали!");
        // The restart call comes before closing this scanner; because closeTerminal ends the JVM,
        // the close is reached only if the restart method returns.
        restartGameUA();
        scanner.close();
    }
    void closeTerminal() {
        // System.exit(0) stops the JVM at once with status 0, so no code after a closeTerminal
        // call runs.
        System.exit(0);
    }
    /**
     * Reads the next whole number; a word that is not one is skipped and read as 0.
     */
    int readNumber(Scanner scanner) {
        if (scanner.hasNextInt()) {
            return scanner.nextInt();
        }
        // The bad token must be consumed; otherwise hasNextInt would keep seeing it and the guess
        // loop would spin without reading new input. For input "abc 3", the first call returns 0
        // and the next returns 3. If input is exhausted, next throws NoSuchElementException.
        scanner.next();
        return 0;
    }
    void startGameRU() {
        Random random = new Random();
        Scanner scanner = new Scanner(System.in);
        System.out.println("Угадайте число от 1 до 5: ");
        int guess = readNumber(scanner);
        int target = random.nextInt(1, 6);
        while (guess != target) {
            System.out.println("Неправильно, попробуйте еще: ");
            guess = readNumber(scanner);
        }
        System.out.println("Вы угадали!");
        restartGameRU();
        scanner.close();
    };
    void restartGameRU() {
        System.out.println("Хотите сыграть еще раз? (y/n)");
        try (Scanner scanner = new Scanner(System.in)) {
            // The whole line is compared exactly and case-sensitively, so "Y" or "y " counts as
            // wrong input.
            String answer = scanner.nextLine();
            if (answer.equals("y")) {
                selectLanguage();
            }
            if (answer.equals("n")) {
                System.out.println("До свидания!");
                closeTerminal();
            }
            else{
                System.out.println("Неправильный ввод, попробуйте еще раз: ");
                // Each wrong answer re-asks through recursion, adding a stack frame per attempt.
                restartGameRU();
            }        
        }
    };
    void startGameEN() {
        Random random = new Random();
        Scanner scanner = new Scanner(System.in);
        System.out.println("Guess the number from 1 to 5: ");
        int guess = readNumber(scanner);
        int target = random.nextInt(1, 6);
        while (guess != target) {
            System.out.println("Wrong, try again: ");
            guess = readNumber(scanner);
        }
        System.out.println("You guessed!");
        restartGameEN();
        scanner.close();
    };
    void restartGameUA() {
        System.out.println("Хочете зiграти ще раз? (y/n)");
        try (Scanner scanner = new Scanner(System.in)) {
            // Same exact, case-sensitive match as the Russian restart.
            String answer = scanner.nextLine();
            if (answer.equals("y")) {
                selectLanguage();
            }
            if (answer.equals("n")) {
                System.out.println("До побачення!");
                closeTerminal();
            }
            else{
                System.out.println("Неправильний ввiд, спробуйте ще раз: ");
                restartGameUA();
            }        
        }
    };
    void restartGameEN() {
        System.out.println("Do you want to play again? (y/n)");
        try (Scanner scanner = new Scanner(System.in)) {
            // Same exact, case-sensitive match as the other restart methods.
            String answer = scanner.nextLine();
            if (answer.equals("y")) {
                selectLanguage();
            }
            if (answer.equals("n")) {
                System.out.println("Goodbye!");
                closeTerminal();
            }
            else{
                System.out.println("Wrong input, try again: ");
                restartGameEN();
            }        
        }
    };
    void selectLanguage() {
        System.out.println("----------------------------------------");
        System.out.println("          Guess the number game          ");
        System.out.println("            Made by: @GameMaker                ");
        System.out.println("----------------------------------------");
        System.out.println("Select language(1-3): ");
        System.out.println("---");
        System.out.println("1. Українська(Ukrainian)");
        System.out.println("---");
        System.out.println("2. English");
        System.out.println("---");
        System.out.println("3. Русский(Russian)");
        Scanner scanner = new Scanner(System.in);
        System.out.print(">");
        // Non-numeric input reads as 0, which is no option, so the menu is shown again.
        int ln = readNumber(scanner);
        if(ln == 1){
            System.out.println("Ви обрали українську мову");
            startGameUA();
        }
        if(ln == 3){
            System.out.println("Вы выбрали русский язык");
            startGameRU();
        }
        if(ln == 2){
            System.out.println("You have selected English language");
            startGameEN();
        }
        else{
            System.out.println("Неправильний ввiд, спробуйте ще раз: ");
            // The menu is shown again by recursion, and this scanner is closed only after that
            // call returns.
            selectLanguage();
            scanner.close();
        }
    };
}
