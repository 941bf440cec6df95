package app.quadalio.explorer.sections;

import java.util.ArrayList;
import java.util.List;

/** The titles (string resources) of the explorer's sections. */
public class HeaderList {
    public final List<Integer> titleIds = new ArrayList<>();
}
