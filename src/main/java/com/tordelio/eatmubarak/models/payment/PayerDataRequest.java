/*
 * Builds an outgoing payload as a tree of plain objects: the root holds apiOperation, a Device
 * with a browser string, and a SourceOfFunds that leads through Provided to a Card, whose expiry
 * is a separate Expiry with month and year. Callers construct the static nested classes directly
 * and link them with setters or public fields, from Expiry up to the root. Nothing is validated,
 * trimmed or formatted; every value is kept as the String given. Each toString prints its own
 * fields and delegates to its children.
 */
package com.tordelio.eatmubarak.models.payment;

public class PayerDataRequest
    {
        /**
         * Free-form string with no default; it stays null until the caller assigns it.
         */
        public String apiOperation;

        public SourceOfFunds sourceOfFunds;

        public Device device;

        public String getApiOperation ()
        {
            return apiOperation;
        }

        public SourceOfFunds getSourceOfFunds ()
        {
            return sourceOfFunds;
        }

        public Device getDevice ()
        {
            return device;
        }

        public void setApiOperation (String apiOperation)
        {
            this.apiOperation = apiOperation;
        }

        public void setSourceOfFunds (SourceOfFunds sourceOfFunds)
        {
            this.sourceOfFunds = sourceOfFunds;
        }

        public void setDevice (Device device)
        {
            this.device = device;
        }

        @Override
        public String toString()
        {
            // Fields print as sourceOfFunds, device, apiOperation, the reverse of declaration
            // order, with nested objects expanded through their own toString.
            return "ClassPojo [sourceOfFunds = "+sourceOfFunds+", device = "+device+", apiOperation = "+apiOperation+"]";
        }

    /**
     * Static, unlike the nested classes of CreateTokenResponse, so it is made with new
     * PayerDataRequest.Expiry() and needs no outer instance; the same holds for Card, Provided,
     * SourceOfFunds and Device.
     */
    public static class Expiry
        {
            /**
             * month and year are Strings, so a leading zero or a two- or four-digit year is kept
             * exactly as set.
             */
            public String month;

            public String year;

            public String getMonth ()
            {
                return month;
            }

            public String getYear ()
            {
                return year;
            }

            public void setMonth (String month)
            {
                this.month = month;
            }

            public void setYear (String year)
            {
                this.year = year;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [month = "+month+", year = "+year+"]";
            }
        }

    /**
     * This Card holds entered values such as nameOnCard and securityCode, while the Card in
     * CreateTokenResponse holds brand, scheme and issuer; they are separate types sharing a simple
     * name.
     */
    public static class Card
        {
            public Expiry expiry;

            public String nameOnCard;

            public String number;

            public String securityCode;

            public Expiry getExpiry ()
            {
                return expiry;
            }

            public String getNameOnCard ()
            {
                return nameOnCard;
            }

            public String getNumber ()
            {
                return number;
            }

            public String getSecurityCode ()
            {
                return securityCode;
            }

            public void setExpiry (Expiry expiry)
            {
                this.expiry = expiry;
            }

            public void setNameOnCard (String nameOnCard)
            {
                this.nameOnCard = nameOnCard;
            }

            public void setNumber (String number)
            {
                this.number = number;
            }

            public void setSecurityCode (String securityCode)
            {
                this.securityCode = securityCode;
            }

            @Override
            public String toString()
            {
                // Prints securityCode, nameOnCard, number and then expiry, which expands to its
                // month and year.
                return "ClassPojo [securityCode = "+securityCode+", nameOnCard = "+nameOnCard+", number = "+number+", expiry = "+expiry+"]";
            }
        }

    public static class Provided
        {
            public Card card;

            public Card getCard ()
            {
                return card;
            }

            public void setCard (Card card)
            {
                this.card = card;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [card = "+card+"]";
            }
        }

    /**
     * Has only provided and no type field, unlike CreateTokenResponse.SourceOfFunds.
     */
    public static class SourceOfFunds
        {
            public Provided provided;

            public Provided getProvided ()
            {
                return provided;
            }

            public void setProvided (Provided provided)
            {
                this.provided = provided;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [provided = "+provided+"]";
            }
        }

    public static class Device
        {
            public String browser;

            public String getBrowser ()
            {
                return browser;
            }

            public void setBrowser (String browser)
            {
                this.browser = browser;
            }

            @Override
            public String toString()
            {
                return "ClassPojo [browser = "+browser+"]";
            }
        }
    }
