<?xml version="1.0" encoding="UTF-8"?>
<!-- Default stylesheet of the exported composition and simulation data: the rows as a table -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/">
		<html>
			<body>
				<h2><xsl:value-of select="name(*)"/></h2>
				<table border="1">
					<tr>
						<xsl:for-each select="*/row[1]/*">
							<th><xsl:value-of select="name()"/></th>
						</xsl:for-each>
					</tr>
					<xsl:for-each select="*/row">
						<tr>
							<xsl:for-each select="*">
								<td><xsl:value-of select="."/></td>
							</xsl:for-each>
						</tr>
					</xsl:for-each>
				</table>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
