/*
 * Contract for asynchronously loading one vacancy by id, reporting the vacancy or a Throwable to
 * an Observer.
 */
package ru.dortalia.data.vacancy;

import ru.dortalia.data.Vacancy;

public interface SingleVacancyGetter {
    void get(int vacancyId, Observer observer);

    interface Observer {
        void onSuccess(Vacancy vacancy);

        void onFailure(Throwable throwable);
    }
}
