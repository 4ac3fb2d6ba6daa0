/*
 * Contract for sending the create-user request and reading the stored client code.
 */
package app.createuser;

public interface CreateUserDataSource {
    void submitUser(int areaId, CreateUserFormData formData);

    void setPresenter(CreateUserPresenter presenter);

    int getClientCode();
}
