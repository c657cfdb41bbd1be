package unnamed;

/**
 * A command: a label with a type (2 back, 4 ok, 8 stop) and a priority. The activity's options
 * menu lists the commands of the current displayable and hands the chosen one to its listener.
 */
public class Button2
{
    public String label;
    public int code;
    public int priority;

    public Button2( String label, int commandType, int priority )
    {
        this.label = label;
        this.code = commandType;
        this.priority = priority;
    }
}
