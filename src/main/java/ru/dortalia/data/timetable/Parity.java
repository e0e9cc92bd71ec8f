/*
 * Wraps a week-parity id. getName turns the known ids "odd" and "even" into localized names from
 * string resources and returns any other id unchanged, null included.
 */
package ru.dortalia.data.timetable;

import ru.dortalia.App;
import ru.dortalia.R;

public class Parity {
    public static final String ODD = "odd";

    public static final String EVEN = "even";

    private String id;

    public Parity(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        if (ODD.equals(this.id)) {
            return App.getInstance().getApplicationContext().getResources().getString(R.string.week_parity_odd);
        }

        if (EVEN.equals(this.id)) {
            return App.getInstance().getApplicationContext().getResources().getString(R.string.week_parity_even);
        }

        return this.id;
    }
}
