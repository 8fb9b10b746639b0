package dogs;

public class Walk {
    int minutes = 40;
}
