/**
 * Entry point that creates a Game and opens its language menu.
 */
class StartGame {
    public static void main(String[] args) {
        new Game().selectLanguage();
        System.out.println("Icon by Alex Mercer");
    }
}
