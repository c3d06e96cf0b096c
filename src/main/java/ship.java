/**
 * Class whose only constructor takes a ship type and keeps no state.
 */
public class ship {

    public ship(int shipType) {
    }

}
