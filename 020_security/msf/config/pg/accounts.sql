-- The PostgreSQL repository of the security service (instance pg): the schema owner, the ADMIN and
-- END USER accounts of MSFconfig.properties, and the database (run as the postgres user).
CREATE ROLE msfschema LOGIN PASSWORD 'schemapw';
CREATE ROLE msfadmin LOGIN PASSWORD 'adminpw';
CREATE ROLE msfuser LOGIN PASSWORD 'userpw';
CREATE DATABASE msf OWNER msfschema;
