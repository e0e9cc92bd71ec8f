/*
 * Contract for loading one page of vacancies selected by a parameter bag, reporting a Cursor or a
 * Throwable to an Observer.
 */
package ru.dortalia.data.vacancy;

import ru.dortalia.data.Cursor;
import ru.dortalia.data.Vacancy;

public interface VacancyListGetter {
    void get(Cursor.ParamBag paramBag, Observer observer);

    interface Observer {
        void onSuccess(Cursor<Vacancy> cursor);

        void onFailure(Throwable throwable);
    }
}
