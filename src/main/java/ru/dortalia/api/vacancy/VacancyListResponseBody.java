/*
 * Paged response body for the vacancy list; next-page detection comes from IterableResponseBody,
 * and getVacancies returns null when "vacancies" is absent.
 */
package ru.dortalia.api.vacancy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.dortalia.api.response.IterableResponseBody;
import ru.dortalia.data.Vacancy;

public class VacancyListResponseBody extends IterableResponseBody implements Serializable {

    @Expose
    @SerializedName("vacancies")
    private ArrayList<Vacancy> vacancies;

    public ArrayList<Vacancy> getVacancies() {
        return vacancies;
    }
}
