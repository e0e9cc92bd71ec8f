/*
 * Response body for a single vacancy, read from the JSON key "vacancy"; getVacancy returns null
 * when the reply leaves it out.
 */
package ru.dortalia.api.vacancy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.api.response.BaseResponseBody;
import ru.dortalia.data.Vacancy;

public class VacancyResponseBody extends BaseResponseBody implements Serializable {

    @Expose
    @SerializedName("vacancy")
    private Vacancy vacancy;

    public Vacancy getVacancy() {
        return vacancy;
    }
}
